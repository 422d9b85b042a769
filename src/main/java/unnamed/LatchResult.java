/*
 * Counts the latch down once for any outcome (success, error or not-implemented) and ignores the
 * payload, so a waiting thread resumes whatever the result.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class LatchResult implements ResultCallback {
    public final CountDownLatch latch;

    public LatchResult(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override
    public final void error(String str, String str2, Object obj) {
        this.latch.countDown();
    }

    @Override
    public final void notImplemented() {
        this.latch.countDown();
    }

    @Override
    public final void success(Object obj) {
        this.latch.countDown();
    }
}
