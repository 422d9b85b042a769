/*
 * The context that work runs in: the values stored under its keys, such as the work itself under
 * ContextKeys.WORK_KEY.
 */
package unnamed;

public interface TaskContext {
    /** The value stored under {@code key}, or null. */
    Object get(ContextKey key);
}
