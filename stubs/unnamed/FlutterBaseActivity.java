/*
 * Stand-in for the Flutter embedding's activity base, which no registry serves. It is a plain
 * Activity that builds one engine binding with its messenger when created and hands it to
 * configureFlutterEngine, as the embedding does. No Dart code runs: calls reach the channels only
 * through the messenger.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

public abstract class FlutterBaseActivity extends Activity {
    /** The fragment that hosts the engine, when the activity has one; this stand-in has none. */
    public EngineFragment flutterFragment;
    /** The binding handed to configureFlutterEngine, kept so that a host can reach the messenger. */
    public PluginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new PluginBinding(new ChannelMessenger());
        configureFlutterEngine(binding);
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    public abstract void configureFlutterEngine(PluginBinding flutterEngine);
}
