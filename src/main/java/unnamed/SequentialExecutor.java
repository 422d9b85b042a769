/*
 * Runs tasks through a delegate executor by submitting a single shared drainTask, with pending
 * tasks kept in a deque. The deque is also the lock for runState and sequence, which execute
 * shares with drainTask. When runState is 3 or 4, new runnables are only appended and no drainTask
 * is submitted.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {
    public static final Logger logger = Logger.getLogger(SequentialExecutor.class.getName());
    public final Executor delegate;
    /**
     * Pending tasks; also the monitor that every runState and sequence check here holds.
     */
    public final ArrayDeque queue = new ArrayDeque();
    public int runState = 1;
    public long sequence = 0;
    public final TaskRunnable drainTask = new TaskRunnable(this);

    public SequentialExecutor(Executor executor) {
        Objects.requireNonNull(executor);
        this.delegate = executor;
    }

    @Override
    public final void execute(Runnable runnable) {
        QueuedTask task;
        long startSequence;
        Objects.requireNonNull(runnable);
        synchronized (this.queue) {
            int state = this.runState;
            if (state == 4 || state == 3) {
                this.queue.add(runnable);
                return;
            }
            // Snapshot used after submission to tell whether sequence changed in between.
            startSequence = this.sequence;
            task = new QueuedTask(runnable, 1);
            this.queue.add(task);
            this.runState = 2;
        }
        try {
            this.delegate.execute(this.drainTask);
        } catch (RuntimeException | Error e) {
            synchronized (this.queue) {
                int state = this.runState;
                boolean removed = true;
                // The task counts as removed only when runState is 1 or 2 and the task is still
                // queued; removing it undoes the enqueue above.
                if ((state != 1 && state != 2) || !this.queue.removeLastOccurrence(task)) {
                    removed = false;
                }
                // A rejection is swallowed only when the task could not be taken back out of the
                // queue. Other failures, and a rejection whose task was removed, propagate to the
                // caller.
                if ((e instanceof RejectedExecutionException) && !removed) {
                    return;
                }
                throw e;
            }
        }
        // This unlocked read is only a pre-check. Under the lock, runState moves to 3 only if
        // sequence still equals the snapshot and runState is still 2.
        if (this.runState == 2) {
            synchronized (this.queue) {
                if (this.sequence == startSequence && this.runState == 2) {
                    this.runState = 3;
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "SequentialExecutor@" + System.identityHashCode(this) + "{" + this.delegate + "}";
    }
}
