/*
 * The keys of a TaskContext that dispatchers read.
 */
package unnamed;

public final class ContextKeys {
    /** The CancellableWork that a context belongs to. */
    public static final ContextKey WORK_KEY = new ContextKey() {
        @Override
        public String toString() {
            return "WORK_KEY";
        }
    };

    private ContextKeys() {
    }
}
