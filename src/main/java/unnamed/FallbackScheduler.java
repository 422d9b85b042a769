/*
 * Runs delayed work for executors that cannot schedule, or that rejected it: one daemon
 * scheduler thread, never shut down.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class FallbackScheduler {
    public static final ExecutorDispatcher INSTANCE = new ExecutorDispatcher(new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "fallback-scheduler");
        thread.setDaemon(true);
        return thread;
    }));

    private FallbackScheduler() {
    }
}
