/*
 * ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean), looked up once, or null when the
 * runtime has no such method.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorReflection {
    public static final Method removeOnCancelMethod;

    static {
        Method method;
        try {
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", boolean.class);
        } catch (Throwable e) {
            method = null;
        }
        removeOnCancelMethod = method;
    }

    private ExecutorReflection() {
    }
}
