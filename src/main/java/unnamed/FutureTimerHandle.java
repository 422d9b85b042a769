/*
 * The handle of a delayed task scheduled on a ScheduledExecutorService.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class FutureTimerHandle implements TimerHandle {
    public final ScheduledFuture future;

    public FutureTimerHandle(ScheduledFuture future) {
        this.future = future;
    }
}
