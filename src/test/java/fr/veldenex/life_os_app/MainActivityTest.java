/*
 * Drives MainActivity's widget channel under Robolectric. Each test sends a method call through
 * the messenger taken from the activity's engine, then checks the reply text, the two preference
 * stores and the texts of widgets placed on the shadow host. Setup stores a token before each
 * test, so calls run signed in unless a test clears the session first. Handled calls reply
 * "success null"; an unknown method name replies "notImplemented".
 */
package fr.veldenex.life_os_app;

import static fr.veldenex.life_os_app.Hosted.call;
import static fr.veldenex.life_os_app.Hosted.data;
import static fr.veldenex.life_os_app.Hosted.place;
import static fr.veldenex.life_os_app.Hosted.session;
import static fr.veldenex.life_os_app.Hosted.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import unnamed.ChannelMessenger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ChannelMessenger channel;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so its engine and channel
        // exist before the messenger is read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls go through the messenger the activity itself holds, so they reach the same channel
        // the activity wires up.
        channel = activity.binding.engine.messenger;
        // A stored token makes each test start signed in; the sign-out test clears it again.
        session().edit().putString("token", "t").apply();
    }

    @Test
    public void saveWidgetDataStoresTheSpaceAndRedrawsItsWidget() throws Exception {
        int prayer = place(PrayerWidgetProvider.class, R.layout.widget_prayer_narrow, 0);
        // 45 * 60_000 + 30_000 = 2,730,000 ms, so next.at lies 45.5 minutes after the current
        // epoch millis.
        long in45min = System.currentTimeMillis() + 45 * 60_000 + 30_000;
        String json = "{\"updatedAt\":1,\"next\":{\"name\":\"Asr\",\"at\":" + in45min + "}}";

        // "success null" is a success reply with a null result, as rendered by Start.call.
        assertEquals("success null", call(channel, "saveWidgetData", "space", "prayer", "json", json));

        assertEquals(json, data().getString("prayer", null));
        assertTrue(text(prayer), text(prayer).contains("Asr"));
    }

    @Test
    public void saveWidgetDataKeepsOnlyThePaletteAndKnownSpaces() {
        // "weather" still gets a success reply even though nothing is stored for it.
        assertEquals("success null", call(channel, "saveWidgetData", "space", "weather", "json", "{}"));
        // With no space argument the call still succeeds, and no entry under an empty key is
        // written.
        assertEquals("success null", call(channel, "saveWidgetData", "json", "{}"));
        // The palette is stored even when its payload carries an error flag.
        call(channel, "saveWidgetData", "space", "palette", "json", "{\"error\":true}");

        assertFalse(data().contains("weather"));
        assertFalse(data().contains(""));
        assertEquals("{\"error\":true}", data().getString("palette", null));
    }

    @Test
    public void anErrorPayloadKeepsTheCachedDataMarkedAsError() throws Exception {
        // Finance gets a normal payload first, so the error payload that follows meets cached
        // data.
        call(channel, "saveWidgetData", "space", "finance", "json", "{\"updatedAt\":1}");
        call(channel, "saveWidgetData", "space", "finance", "json", "{\"error\":true}");
        call(channel, "saveWidgetData", "space", "maintenance", "json", "{\"error\":true}");
        call(channel, "saveWidgetData", "space", "coach", "json", "not json");

        // The cached finance object keeps updatedAt 1 and gains error true, so an error merges
        // into the cache and does not replace it.
        JSONObject finance = new JSONObject(data().getString("finance", null));
        assertEquals(1, finance.getInt("updatedAt"));
        assertTrue(finance.getBoolean("error"));
        // Maintenance had no cache, so its error payload is stored as sent.
        assertEquals("{\"error\":true}", data().getString("maintenance", null));
        // A payload that is not JSON is stored as the raw string.
        assertEquals("not json", data().getString("coach", null));
    }

    @Test
    public void aFastPayloadRedrawsTheCoachWidget() throws Exception {
        call(channel, "saveWidgetData", "space", "coach", "json", "{\"updatedAt\":1}");
        int coach = place(CoachWidgetProvider.class, R.layout.widget_coach_narrow, 0);
        assertTrue(text(coach).contains(activity.getString(R.string.coach_fast_off)));

        // A fast payload starting one minute ago must redraw the coach widget, even though the
        // call names the "fast" space and not "coach".
        call(channel, "saveWidgetData", "space", "fast", "json", "{\"start\":" + (System.currentTimeMillis() - 60_000) + "}");

        assertTrue(text(coach), text(coach).contains(activity.getString(R.string.coach_fast_on)));
    }

    @Test
    public void syncSessionSignsInAndSignOutWipesEverySpace() throws Exception {
        // Clears the token from setup so the widgets are placed signed out.
        session().edit().clear().apply();
        int thought = place(ThoughtWidgetProvider.class, R.layout.widget_thought, 0);
        int finance = place(FinanceWidgetProvider.class, R.layout.widget_finance_narrow, 0);

        assertEquals("success null", call(channel, "syncSession", "token", "abc", "apiBase", "http://api"));
        assertEquals("abc", session().getString("token", null));
        // Once a token arrives, the thought widget leaves its not-connected state and shows the
        // idle label.
        assertEquals(activity.getString(R.string.thought_idle), text(thought));
        call(channel, "saveWidgetData", "space", "finance", "json", "{\"updatedAt\":1}");
        call(channel, "saveWidgetData", "space", "palette", "json", "{}");

        // Null token and null apiBase sign the session out.
        assertEquals("success null", call(channel, "syncSession", "token", null, "apiBase", null));

        assertFalse(session().contains("token"));
        // Signing out drops only the token; the earlier apiBase survives the null value.
        assertEquals("http://api", session().getString("apiBase", null));
        assertFalse(data().contains("finance"));
        // Cached space data is wiped but the palette stays, and both placed widgets redraw into
        // their signed-out texts.
        assertTrue(data().contains("palette"));
        assertEquals(activity.getString(R.string.thought_not_connected), text(thought));
        assertTrue(text(finance).contains(activity.getString(R.string.lifeos_widget_message_offline)));
    }

    @Test
    public void liveServiceRunsInTheForegroundUntilStopped() {
        assertEquals("success null", call(channel, "startLiveService"));
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(LiveCallService.class.getName(), started.getComponent().getClassName());

        // The service is built from the intent the activity started, then given one start command
        // with flags 0 and start id 1.
        ServiceController<LiveCallService> service =
                Robolectric.buildService(LiveCallService.class, started).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        // The foreground notification uses id 4107 on channel "live_call", which is registered
        // with low importance.
        assertEquals(4107, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("live_call", notification.getChannelId());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel("live_call").getImportance());

        assertEquals("success null", call(channel, "stopLiveService"));
        assertEquals(LiveCallService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void anyOtherMethodIsNotImplemented() {
        // openWidget has no handler on the channel, so the reply is notImplemented.
        assertEquals("notImplemented", call(channel, "openWidget", "space", "prayer"));
    }
}
