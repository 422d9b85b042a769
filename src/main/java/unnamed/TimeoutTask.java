/*
 * A task run once its delay has passed.
 */
package unnamed;

public interface TimeoutTask extends Runnable {
}
