/*
 * What is known of a message type's layout.
 */
package unnamed;

public interface MessageInfo {
}
