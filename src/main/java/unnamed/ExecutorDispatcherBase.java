/*
 * A dispatcher: runs work for a task context, and can be closed.
 */
package unnamed;

public abstract class ExecutorDispatcherBase implements AutoCloseable {
    public abstract void dispatch(TaskContext context, Runnable runnable);

    @Override
    public abstract void close();
}
