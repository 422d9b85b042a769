/*
 * Stand-in for Flutter's method channel: a named channel on a ChannelMessenger, the call it
 * carries (method name and named arguments) and the handler that answers it.
 */
package unnamed;

import java.util.Map;

public final class CallChannel {
    public final ChannelMessenger messenger;
    public final String name;

    public CallChannel(ChannelMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, ResultCallback result);
    }

    public static final class MethodCall {
        public final String method;
        public final Map<String, Object> arguments;

        public MethodCall(String method, Map<String, Object> arguments) {
            this.method = method;
            this.arguments = arguments;
        }

        /** The named argument, or null when there are no arguments or no such name. */
        @SuppressWarnings("unchecked")
        public <T> T argument(String key) {
            return arguments == null ? null : (T) arguments.get(key);
        }
    }
}
