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
        public final ChannelMessenger messenger;

        public Engine(ChannelMessenger messenger) {
            this.messenger = messenger;
        }
    }
}
