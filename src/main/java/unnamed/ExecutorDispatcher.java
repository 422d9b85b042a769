/*
 * Adapts a plain Executor into a dispatcher that can also run work after a delay. Immediate work
 * goes straight to the executor. Delayed work uses the executor's own scheduler when it is a
 * ScheduledExecutorService, and FallbackScheduler otherwise. Whenever the executor rejects a task,
 * the job stored under ContextKeys.WORK_KEY in the task's context is cancelled with the rejection
 * as its cause, and a fallback then takes the task.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends ExecutorDispatcherBase implements DelaySupport {

    /**
     * close() shuts this executor down when it is an ExecutorService, and equals, hashCode and
     * toString are all based on it alone.
     */
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        // Best effort: let a scheduled pool drop cancelled tasks right away.
        try {
            Executor target = this.executor;
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = null;
            if (target instanceof ScheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = (ScheduledThreadPoolExecutor) target;
            }
            if (scheduledThreadPoolExecutor != null) {
                Method setter = ExecutorReflection.removeOnCancelMethod;
                // When the reflected setter is null the removal policy stays unchanged, and any
                // Throwable from the reflective call is swallowed, so this step never makes
                // construction fail.
                if (setter != null) {
                    setter.invoke(scheduledThreadPoolExecutor, Boolean.TRUE);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void close() {
        Executor executor = this.executor;
        ExecutorService executorService = null;
        if (executor instanceof ExecutorService) {
            executorService = (ExecutorService) executor;
        }
        // Plain Executors have no lifecycle and are left running; shutdown() still lets already
        // submitted tasks finish.
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ExecutorDispatcher)) {
            return false;
        }
        // Equality is by executor identity, not equals(), which matches hashCode's use of
        // identityHashCode.
        return ((ExecutorDispatcher) obj).executor == this.executor;
    }

    @Override
    public final TimerHandle runAfterDelay(long delayMillis, Runnable task, TaskContext context) {
        Executor executor = this.executor;
        ScheduledExecutorService scheduledExecutorService = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        }
        ScheduledFuture scheduledFuture = null;
        if (scheduledExecutorService != null) {
            try {
                // The delay is read as milliseconds. A rejection leaves scheduledFuture null, so
                // after the work is cancelled the task still falls through to FallbackScheduler
                // below.
                scheduledFuture = scheduledExecutorService.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                // A context without a WORK_KEY entry skips cancellation but still gets the
                // fallback.
                CancellableWork work = (CancellableWork) context.get(ContextKeys.WORK_KEY);
                if (work != null) {
                    work.cancel(cancellationException);
                }
            }
        }
        if (scheduledFuture != null) {
            return new FutureTimerHandle(scheduledFuture);
        }
        return FallbackScheduler.INSTANCE.runAfterDelay(delayMillis, task, context);
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final void resumeAfterDelay(long delayMillis, PendingResume continuation) {
        ScheduledExecutorService scheduledExecutorService;
        Executor executor = this.executor;
        ScheduledFuture scheduledFuture = null;
        if (executor instanceof ScheduledExecutorService) {
            scheduledExecutorService = (ScheduledExecutorService) executor;
        } else {
            scheduledExecutorService = null;
        }
        if (scheduledExecutorService != null) {
            // The context is captured before scheduling and is used only to find the work to
            // cancel if the pool rejects the resume task.
            TaskRunnable resumeTask = new TaskRunnable(this, continuation, 10, false);
            TaskContext context = continuation.context;
            try {
                scheduledFuture = scheduledExecutorService.schedule(resumeTask, delayMillis, TimeUnit.MILLISECONDS);
            } catch (RejectedExecutionException e) {
                CancellationException cancellationException = new CancellationException("The task was rejected");
                cancellationException.initCause(e);
                CancellableWork work = (CancellableWork) context.get(ContextKeys.WORK_KEY);
                if (work != null) {
                    work.cancel(cancellationException);
                }
            }
        }
        if (scheduledFuture != null) {
            // The scheduled future is handed to the continuation's cancel hook inside a
            // CancelHandler. Without a future, either because the executor cannot schedule or
            // because it rejected the task, resumption goes to FallbackScheduler instead.
            continuation.invokeOnCancel(new CancelHandler(0, scheduledFuture));
        } else {
            FallbackScheduler.INSTANCE.resumeAfterDelay(delayMillis, continuation);
        }
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }

    @Override
    public final void dispatch(TaskContext context, Runnable runnable) {
        try {
            // On rejection the work is cancelled first, and the same runnable is then still passed
            // to FallbackDispatcher with the same context.
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            CancellationException cancellationException = new CancellationException("The task was rejected");
            cancellationException.initCause(e);
            CancellableWork work = (CancellableWork) context.get(ContextKeys.WORK_KEY);
            if (work != null) {
                work.cancel(cancellationException);
            }
            FallbackDispatcher.INSTANCE.dispatch(context, runnable);
        }
    }
}
