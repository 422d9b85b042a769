/*
 * The runnables that ExecutorDispatcher and SequentialExecutor hand to their executors. Built for
 * a SequentialExecutor, it is that executor's drain task: it runs the queued tasks one after the
 * other until the queue is empty. Built for a PendingResume, it resumes that work once its delay
 * has passed, on the dispatcher's executor when dispatchResume is set and on the calling thread
 * otherwise.
 */
package unnamed;

import java.util.logging.Level;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final SequentialExecutor sequential;
    public final ExecutorDispatcher dispatcher;
    public final PendingResume continuation;
    public final boolean dispatchResume;

    public TaskRunnable(SequentialExecutor sequential) {
        this.kind = 0;
        this.sequential = sequential;
        this.dispatcher = null;
        this.continuation = null;
        this.dispatchResume = false;
    }

    public TaskRunnable(ExecutorDispatcher dispatcher, PendingResume continuation, int kind, boolean dispatchResume) {
        this.kind = kind;
        this.sequential = null;
        this.dispatcher = dispatcher;
        this.continuation = continuation;
        this.dispatchResume = dispatchResume;
    }

    @Override
    public void run() {
        if (sequential == null) {
            if (dispatchResume) dispatcher.dispatch(continuation.context, continuation::resume);
            else continuation.resume();
            return;
        }
        try {
            drain();
        } catch (Error e) {
            synchronized (sequential.queue) {
                sequential.runState = 1;
            }
            throw e;
        }
    }

    private void drain() {
        boolean running = false;
        boolean interrupted = false;
        try {
            while (true) {
                Runnable task;
                synchronized (sequential.queue) {
                    if (!running) {
                        // Another drain is already running: it takes the queue.
                        if (sequential.runState == 4) return;
                        sequential.sequence++;
                        sequential.runState = 4;
                        running = true;
                    }
                    task = (Runnable) sequential.queue.poll();
                    if (task == null) {
                        sequential.runState = 1;
                        return;
                    }
                }
                // A task's interrupt must not leak into the next one; it is restored at the end.
                interrupted |= Thread.interrupted();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    SequentialExecutor.logger.log(Level.SEVERE, "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }
}
