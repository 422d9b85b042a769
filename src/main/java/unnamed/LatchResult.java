/*
 * Counts the latch down once for any outcome (success, error or not-implemented) and ignores the
 * payload, so a waiting thread resumes whatever the result.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class LatchResult implements ResultCallback {
    public final CountDownLatch latch;

    public LatchResult(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void error(String code, String message, Object details) {
        this.latch.countDown();
    }

    @Override
    public final void notImplemented() {
        this.latch.countDown();
    }

    @Override
    public final void success(Object result) {
        this.latch.countDown();
    }
}
