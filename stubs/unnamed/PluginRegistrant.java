/*
 * Stand-in for the Flutter tool's generated plugin registrant. The stand-in engine carries no
 * Flutter plugins, so there is nothing to register on it.
 */
package unnamed;

public final class PluginRegistrant {
    private PluginRegistrant() {
    }

    public static void registerWith(PluginBinding binding) {
        binding.engine.getClass();
    }
}
