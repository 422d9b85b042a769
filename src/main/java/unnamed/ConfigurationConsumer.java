/*
 * Reacts to each Configuration value for one activity by recomputing that activity's layout
 * through the tracker and passing it to the tracker's callback. The configuration is only cast,
 * and nothing happens while no callback is set.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.function.Consumer;

public final class ConfigurationConsumer implements Consumer<Object> {
    public final ActivityLayoutTracker owner;
    public final Activity activity;

    public ConfigurationConsumer(ActivityLayoutTracker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        Configuration configuration = (Configuration) value;
        ActivityLayoutTracker tracker = this.owner;
        LayoutCallback callback = tracker.callback;
        if (callback != null) {
            callback.onLayoutChanged(this.activity, tracker.computeLayout(this.activity));
        }
    }
}
