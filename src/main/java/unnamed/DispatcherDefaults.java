/*
 * The default shared dispatcher: the same one that takes rejected work.
 */
package unnamed;

public final class DispatcherDefaults {
    public static final SharedDispatcher DEFAULT = FallbackDispatcher.INSTANCE;

    private DispatcherDefaults() {
    }
}
