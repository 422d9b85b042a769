/*
 * A dispatcher that can run a task, or resume a suspended piece of work, after a delay in
 * milliseconds.
 */
package unnamed;

public interface DelaySupport {
    TimerHandle runAfterDelay(long delayMillis, Runnable task, TaskContext context);

    void resumeAfterDelay(long delayMillis, PendingResume continuation);
}
