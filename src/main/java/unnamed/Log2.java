/*
 * Logs an error that has no cause.
 */
package unnamed;

public final class Log2 {
    private Log2() {
    }

    public static void error(String message) {
        Logger2.error(message, null);
    }
}
