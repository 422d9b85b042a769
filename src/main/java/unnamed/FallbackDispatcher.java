/*
 * Where ExecutorDispatcher sends work that its executor rejected.
 */
package unnamed;

public final class FallbackDispatcher {
    public static final SharedDispatcher INSTANCE = new SharedDispatcher();

    private FallbackDispatcher() {
    }
}
