/*
 * Work that can be cancelled, with the cause of the cancellation.
 */
package unnamed;

public interface CancellableWork {
    void cancel(Throwable cause);
}
