/*
 * Unit tests for SequentialExecutor and ExecutorDispatcher, using real single-thread pools and
 * inline executors. Work is found in a TaskContext under ContextKeys.WORK_KEY, so a test can read
 * the cause it was cancelled with after an executor refuses a task. Latches with a five-second
 * wait confirm that every runnable ran, including those whose executor refused them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ExecutorsTest {
    /** Work that records the cause it was cancelled with. */
    private static final class Work implements CancellableWork {
        /**
         * Holds the last cause passed to cancel; it stays null while the work has not been
         * cancelled.
         */
        final AtomicReference<Throwable> cause = new AtomicReference<>();

        @Override
        public void cancel(Throwable cause) {
            this.cause.set(cause);
        }

        TaskContext context() {
            // The context answers only WORK_KEY, with this Work; any other key gives null.
            return key -> key == ContextKeys.WORK_KEY ? this : null;
        }
    }

    @Test
    public void sequentialExecutorRunsQueuedTasksInOrderThroughOneDrain() {
        List<Runnable> submitted = new ArrayList<>();
        // The delegate only collects runnables, so the test decides when the drain runs.
        SequentialExecutor executor = new SequentialExecutor(submitted::add);
        List<Integer> ran = new ArrayList<>();

        executor.execute(() -> ran.add(1));
        executor.execute(() -> {
            throw new IllegalStateException("logged, not thrown");
        });
        executor.execute(() -> ran.add(3));
        // Three executes lead to a single submission, the drain task that empties the queue.
        assertEquals(1, submitted.size());

        // Running the drain runs all three tasks in order; the exception in the second is not
        // thrown, and the third still runs.
        submitted.get(0).run();

        assertEquals(List.of(1, 3), ran);
        assertEquals(1, executor.runState);
        assertEquals(1, executor.sequence);
    }

    @Test
    public void sequentialExecutorTakesBackATaskItsDelegateRejects() {
        List<Integer> ran = new ArrayList<>();
        SequentialExecutor executor = new SequentialExecutor(task -> {
            throw new RejectedExecutionException();
        });

        // When the delegate rejects, execute rethrows and the task is taken back out of the queue.
        assertThrows(RejectedExecutionException.class, () -> executor.execute(() -> ran.add(1)));
        assertTrue(executor.queue.isEmpty());
        assertThrows(NullPointerException.class, () -> executor.execute(null));
    }

    @Test
    public void dispatchRunsOnTheExecutorAndHandsRejectedWorkOn() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        ExecutorDispatcher dispatcher = new ExecutorDispatcher(pool);
        CountDownLatch ran = new CountDownLatch(2);
        Work work = new Work();

        // The first dispatch runs on the live pool; close then shuts that pool down.
        dispatcher.dispatch(work.context(), ran::countDown);
        dispatcher.close();
        assertTrue(pool.isShutdown());
        // The shut-down pool rejects this dispatch, yet the latch still reaches zero, so the
        // runnable runs anyway and the work is cancelled with a CancellationException caused by
        // the rejection.
        dispatcher.dispatch(work.context(), ran::countDown);

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(work.cause.get() instanceof CancellationException);
        assertTrue(work.cause.get().getCause() instanceof RejectedExecutionException);
    }

    @Test
    public void runAfterDelaySchedulesOnTheExecutorOrTheFallback() throws Exception {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        CountDownLatch ran = new CountDownLatch(3);
        Work work = new Work();

        // A scheduled executor gives a FutureTimerHandle for the delay.
        TimerHandle handle = new ExecutorDispatcher(scheduler).runAfterDelay(10, ran::countDown, work.context());
        assertTrue(handle instanceof FutureTimerHandle);
        // Runnable::run is not a scheduled executor, so the delay goes to the fallback timer.
        new ExecutorDispatcher(Runnable::run).runAfterDelay(10, ran::countDown, work.context());
        scheduler.shutdown();
        // The shut-down scheduler rejects the delay; the runnable still counts down, and the work
        // is cancelled with the rejection as the cause.
        new ExecutorDispatcher(scheduler).runAfterDelay(10, ran::countDown, work.context());

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertTrue(work.cause.get().getCause() instanceof RejectedExecutionException);
    }

    @Test
    public void resumeAfterDelayResumesUnlessCancelledFirst() throws Exception {
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        ExecutorDispatcher dispatcher = new ExecutorDispatcher(scheduler);
        CountDownLatch resumed = new CountDownLatch(2);
        List<String> cancelledRuns = new ArrayList<>();

        dispatcher.resumeAfterDelay(10, new PendingResume(key -> null, resumed::countDown));
        // The inline executor has no scheduler, so this resume also goes through the fallback.
        new ExecutorDispatcher(Runnable::run).resumeAfterDelay(10, new PendingResume(key -> null, resumed::countDown));
        PendingResume cancelled = new PendingResume(key -> null, () -> cancelledRuns.add("ran"));
        dispatcher.resumeAfterDelay(60_000, cancelled);
        // Cancelling the resume before its 60 second delay ends keeps its action from running.
        cancelled.cancel(new CancellationException());

        assertTrue(resumed.await(5, TimeUnit.SECONDS));
        scheduler.shutdown();
        // A shut-down scheduled executor by default still runs the delayed tasks it holds, so
        // terminating within 5 seconds shows the cancel also dropped the 60 second task.
        assertTrue(scheduler.awaitTermination(5, TimeUnit.SECONDS));
        assertTrue(cancelledRuns.isEmpty());
    }
}
