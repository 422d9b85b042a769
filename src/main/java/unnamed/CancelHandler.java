/*
 * Run when a PendingResume is cancelled. Kind 0 cancels the scheduled future of its delayed
 * resume, so that a cancelled resume never runs.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class CancelHandler {
    public final int kind;
    public final ScheduledFuture future;

    public CancelHandler(int kind, ScheduledFuture future) {
        this.kind = kind;
        this.future = future;
    }

    public void invoke(Throwable cause) {
        if (kind == 0) future.cancel(false);
    }
}
