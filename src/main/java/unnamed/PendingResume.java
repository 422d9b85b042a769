/*
 * Suspended work waiting to be resumed: it resumes at most once, and a cancellation before that
 * stops it and runs the cancel handler set on it.
 */
package unnamed;

public class PendingResume implements CancellableWork {
    public final TaskContext context;
    public final Runnable onResume;
    private CancelHandler cancelHandler;
    private Throwable cancelCause;
    private boolean finished;

    public PendingResume(TaskContext context, Runnable onResume) {
        this.context = context;
        this.onResume = onResume;
    }

    /** Sets the handler run on cancellation; when already cancelled, runs it at once. */
    public void invokeOnCancel(CancelHandler handler) {
        Throwable cause;
        synchronized (this) {
            if (cancelCause == null) {
                cancelHandler = handler;
                return;
            }
            cause = cancelCause;
        }
        handler.invoke(cause);
    }

    /** Runs the resume action, unless this work already resumed or was cancelled. */
    public void resume() {
        synchronized (this) {
            if (finished) return;
            finished = true;
        }
        onResume.run();
    }

    @Override
    public void cancel(Throwable cause) {
        CancelHandler handler;
        synchronized (this) {
            if (finished) return;
            finished = true;
            cancelCause = cause;
            handler = cancelHandler;
        }
        if (handler != null) handler.invoke(cause);
    }
}
