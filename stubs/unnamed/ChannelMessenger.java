/*
 * Stand-in for the Flutter engine's binary messenger. It keeps one handler per channel name and
 * routes each call to the handler set on that channel; a channel with no handler answers
 * notImplemented, as the engine does for a message nobody listens to.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ChannelMessenger {
    private final Map<String, CallChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setMessageHandler(String channel, CallChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    public void send(String channel, CallChannel.MethodCall call, ResultCallback result) {
        CallChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
