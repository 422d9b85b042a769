/*
 * A value that PayloadHolder carries.
 */
package unnamed;

public interface Payload {
}
