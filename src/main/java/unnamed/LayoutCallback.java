/*
 * Told of an activity's new window layout.
 */
package unnamed;

import android.app.Activity;

public interface LayoutCallback {
    void onLayoutChanged(Activity activity, Object layout);
}
