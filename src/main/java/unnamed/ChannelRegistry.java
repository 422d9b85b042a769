/*
 * Called before LiveCallService (re)creates its notification channel. The channel itself is
 * created by the service through NotificationManager, so nothing else has to be set up first.
 */
package unnamed;

public final class ChannelRegistry {
    private ChannelRegistry() {
    }

    public static void prepare() {
    }
}
