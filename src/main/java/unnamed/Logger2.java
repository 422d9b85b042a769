/*
 * Logs an error with its cause.
 */
package unnamed;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void error(String message, Throwable cause) {
        Log.e("LifeOs", message, cause);
    }
}
