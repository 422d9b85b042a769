/*
 * The API 30+ side of WidgetHelper.setDecorFitsSystemWindows: like the older layout flags, true
 * makes the window's content fit inside the system bars, false lays it out behind them.
 */
package unnamed;

import android.view.Window;

public final class WindowInsetsHelper {
    private WindowInsetsHelper() {
    }

    public static void updateWindowApi35(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }

    public static void updateWindowApi30(Window window, boolean decorFitsSystemWindows) {
        window.setDecorFitsSystemWindows(decorFitsSystemWindows);
    }
}
