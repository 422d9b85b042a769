/*
 * Collects a notification's title, text, icon, flags, "when" display and priority, and builds it
 * on the given channel.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public CharSequence title;
    public CharSequence text;
    /** Holds the icon and flags that build() copies into the notification. */
    public final Notification notification = new Notification();
    public boolean showWhen = true;
    public int priority;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** The text as a plain char sequence, cut to 5120 characters as notifications allow. */
    public static CharSequence plain(String text) {
        if (text == null) return null;
        return text.length() > 5120 ? text.substring(0, 5120) : text;
    }

    public void setFlag(int flag, boolean on) {
        if (on) notification.flags |= flag;
        else notification.flags &= ~flag;
    }

    public Notification build() {
        Notification built = new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(notification.icon)
                .setShowWhen(showWhen)
                .setPriority(priority)
                .build();
        built.flags |= notification.flags;
        return built;
    }
}
