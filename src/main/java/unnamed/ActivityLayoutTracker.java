/*
 * Tracks the window layout of activities: the layout is the activity's current window bounds,
 * handed to the callback when one is set.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;

public final class ActivityLayoutTracker {
    public LayoutCallback callback;

    public Object computeLayout(Activity activity) {
        return new Rect(activity.getWindowManager().getCurrentWindowMetrics().getBounds());
    }
}
