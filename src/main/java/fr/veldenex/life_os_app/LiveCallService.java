/*
 * Foreground service that shows a low-importance notification on the "live_call" channel while the
 * app's live video runs. Each start command recreates the channel on Android 8 and later, builds
 * the notification through NotificationBuilder, and promotes the service with a version-specific
 * startForeground call.
 */
package fr.veldenex.life_os_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import unnamed.ChannelRegistry;
import unnamed.ForegroundCompat;
import unnamed.NotificationBuilder;

/**
 * Service de premier plan du direct vidéo, avec une notification discrète sur le canal « live_call ».
 *
 * `START_NOT_STICKY` : si le système tue ce service, il ne se relance pas seul.
 */
public final class LiveCallService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started and stopped through
        // intents.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from Android 8 (API 26) onward. Creating a channel
        // again with an existing id does not reset the importance of a channel the user already
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            ChannelRegistry.prepare();
            NotificationChannel channel = new NotificationChannel(
                    "live_call",
                    "Direct vidéo",
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        NotificationBuilder builder = new NotificationBuilder(this, "live_call");
        builder.title = NotificationBuilder.plain("");
        builder.text = NotificationBuilder.plain("");
        builder.notification.icon = android.R.drawable.ic_dialog_alert;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, false);
        builder.showWhen = false;
        builder.priority = Notification.PRIORITY_LOW;
        Notification notification = builder.build();
        // API 34 and API 29 go through typed helpers; older versions use the untyped
        // startForeground with a fixed notification id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundCompat.startForegroundTypedV34(this, notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundCompat.startForegroundTypedV29(this, notification);
        } else {
            startForeground(4107, notification);
        }
        return START_NOT_STICKY;
    }
}
