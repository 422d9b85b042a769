/*
 * The process-wide dispatcher that takes work an executor rejected: an unbounded pool of daemon
 * threads. It is shared, so it cannot be closed.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SharedDispatcher extends ExecutorDispatcherBase {
    public final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "shared-dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void dispatch(TaskContext context, Runnable runnable) {
        pool.execute(runnable);
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("The shared dispatcher cannot be closed");
    }
}
