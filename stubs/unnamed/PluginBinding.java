/*
 * Stand-in for the Flutter engine binding handed to configureFlutterEngine: the engine and its
 * messenger.
 */
package unnamed;

public final class PluginBinding {
    public final Engine engine;

    public PluginBinding(ChannelMessenger messenger) {
        this.engine = new Engine(messenger);
    }

    public static final class Engine {
        public final Object messenger;

        public Engine(Object messenger) {
            this.messenger = messenger;
        }
    }
}
