/*
 * Promotes a service to the foreground with notification id 4107 and the foreground service type
 * that the manifest declares for LiveCallService (mediaPlayback).
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundCompat {
    private ForegroundCompat() {
    }

    public static void startForegroundTypedV34(Service service, Notification notification) {
        service.startForeground(4107, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public static void startForegroundTypedV29(Service service, Notification notification) {
        service.startForeground(4107, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
