/*
 * Base of generated message classes. Each class has one default instance, made through its
 * no-argument constructor on first request and kept; dynamicMethod answers the class's own
 * queries by number (3 is its MessageInfo).
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneratedMessage {
    private static final Map<Class<?>, GeneratedMessage> defaultInstances = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int method);

    public static <T extends GeneratedMessage> T getDefaultInstance(Class<T> type) {
        return type.cast(defaultInstances.computeIfAbsent(type, key -> {
            try {
                java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No default instance for " + type.getName(), e);
            }
        }));
    }
}
