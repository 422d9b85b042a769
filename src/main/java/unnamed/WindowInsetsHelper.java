/*
 * The API 30+ side of WidgetHelper.setLightStatusBar: like the older layout flags, a light
 * request makes the window's content fit inside the system bars, any other lays it out behind
 * them.
 */
package unnamed;

import android.view.Window;

public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    public static void updateWindowApi35(Window window, boolean light) {
        window.setDecorFitsSystemWindows(light);
    }

    public static void updateWindowApi30(Window window, boolean light) {
        window.setDecorFitsSystemWindows(light);
    }
}
