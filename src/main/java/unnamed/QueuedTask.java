/*
 * A task as SequentialExecutor queues it: a wrapper of its own, so that the executor can take
 * this very entry back out of the queue when its drain task is rejected.
 */
package unnamed;

public final class QueuedTask implements Runnable {
    public final Runnable task;
    public final int kind;

    public QueuedTask(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.run();
    }

    @Override
    public String toString() {
        return task.toString();
    }
}
