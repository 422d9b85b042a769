/*
 * Robolectric tests that check how the data widgets draw the JSON stored for each data space. Each
 * test first signs in with a session token, then stores payloads in the widget data preferences
 * and places a widget through the Hosted helpers. It then checks the widget's text, with its
 * visible strings joined by " | ", along with row backgrounds and visibility. To redraw after
 * changing the stored data, a test calls the provider's updateAll and reads the same widget again.
 */
package fr.veldenex.life_os_app;

import static fr.veldenex.life_os_app.Hosted.context;
import static fr.veldenex.life_os_app.Hosted.data;
import static fr.veldenex.life_os_app.Hosted.place;
import static fr.veldenex.life_os_app.Hosted.session;
import static fr.veldenex.life_os_app.Hosted.text;
import static fr.veldenex.life_os_app.Hosted.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ColorPalette;
import unnamed.LifeOsWidgetProvider;

@RunWith(RobolectricTestRunner.class)
public class DataWidgetsTest {
    /**
     * Read once when the class loads, so the widgets read the clock a little later than this. The
     * times built from it therefore add or subtract a few extra seconds as a margin.
     */
    private static final long NOW = System.currentTimeMillis();

    @Before
    public void signIn() {
        // The later tests rely on this token being present; the last shell test removes it to
        // bring up the offline message.
        session().edit().putString("token", "t").apply();
    }

    private static void store(String space, String json) {
        data().edit().putString(space, json).apply();
    }

    /**
     * Formats times the way the provider does, so the expected strings do not depend on the locale
     * or time zone.
     */
    private static String time(long at) {
        return LifeOsWidgetProvider.formatTime(at);
    }

    /** The widget's text with the no-break spaces of French amounts as plain spaces. */
    private static String plainText(int widget) {
        return text(widget).replace('\u00a0', ' ').replace('\u202f', ' ');
    }

    private static int background(int widget, int viewId) {
        // This assumes each checked row has a plain colour background; a background of 0 means the
        // row is left transparent.
        return ((ColorDrawable) view(widget, viewId).getBackground()).getColor();
    }

    @Test
    public void prayerWideListsTodayAndHighlightsTheNextPrayer() throws Exception {
        // The extra 30 seconds keep the remaining time at or above 90 minutes while the test runs,
        // so the countdown shows "1 h 30 min".
        long next = NOW + 90 * 60_000 + 30_000;
        store("prayer", "{\"updatedAt\":" + NOW + ",\"today\":[{\"name\":\"Fajr\",\"at\":" + (NOW - 3_600_000)
                + "},{\"name\":\"Dhuhr\",\"at\":" + next + "}],\"next\":{\"name\":\"Dhuhr\",\"at\":" + next + "}}");

        // The assertions show that with 250 as the last argument the widget lists today's prayers.
        // With 249 in the next test it shows only the next prayer.
        int id = place(PrayerWidgetProvider.class, R.layout.widget_prayer_narrow, 250);

        assertEquals("Mis à jour à " + time(NOW) + " | Prochaine prière dans 1 h 30 min | Fajr | " + time(NOW - 3_600_000)
                + " | Dhuhr | " + time(next), text(id));
        assertEquals(PrayerWidgetProvider.HIGHLIGHT, background(id, R.id.prayer_row_2));
        assertEquals(0, background(id, R.id.prayer_row_1));
        assertEquals(View.GONE, view(id, R.id.prayer_row_3).getVisibility());
    }

    @Test
    public void prayerNarrowShowsTheNextPrayerOrNone() throws Exception {
        long next = NOW + 45 * 60_000 + 50_000;
        store("prayer", "{\"updatedAt\":" + NOW + ",\"next\":{\"name\":\"Asr\",\"at\":" + next + "}}");
        int id = place(PrayerWidgetProvider.class, R.layout.widget_prayer_narrow, 249);
        assertEquals("Mis à jour à " + time(NOW) + " | Asr | à " + time(next) + " | Prochaine prière dans 45 min", text(id));

        // A next prayer one second in the past counts as none to come.
        store("prayer", "{\"updatedAt\":" + NOW + ",\"next\":{\"name\":\"Asr\",\"at\":" + (NOW - 1000) + "}}");
        new PrayerWidgetProvider().updateAll(context());
        assertEquals("Mis à jour à " + time(NOW) + " | Aucune prière à venir | Touche pour le détail", text(id));
    }

    @Test
    public void financeWideListsFourAccountsAndCountsTheRest() throws Exception {
        // Only primary is stored; JsonColors reads "#112233" as 0xFF112233, so row 1 is expected
        // to be rowColor(0), that is 0x40112233.
        store("palette", "{\"primary\":\"#112233\"}");
        // Missing balances count as 0: 10 + 20 + 0 + 0 + 1 gives a total of 31,00 €. Only the
        // first four accounts get rows, and E is counted in "+ 1 autres comptes".
        store("finance", "{\"updatedAt\":" + NOW + ",\"accounts\":[{\"name\":\"A\",\"balance\":10,\"planned\":5},"
                + "{\"name\":\"B\",\"balance\":20,\"planned\":null},{\"name\":\"C\"},{\"name\":\"D\"},{\"name\":\"E\",\"balance\":1}]}");

        int id = place(FinanceWidgetProvider.class, R.layout.widget_finance_narrow, 300);

        assertEquals("Mis à jour à " + time(NOW) + " | Solde total : 31,00 € | A | Prévu : +5,00 € | 10,00 € | B | 20,00 € | C | 0,00 € | D | 0,00 € | + 1 autres comptes",
                plainText(id));
        ColorPalette palette = new ColorPalette(0xFF112233, 0, 0, 0, 0, 0);
        assertEquals(palette.rowColor(0), background(id, R.id.finance_row_1_background));
    }

    @Test
    public void financeNarrowShowsTotalsAndHidesAnAbsentPlan() throws Exception {
        // The accounts have no names. The totals are -4 + 1 = -3 for the balance and -2 + 1 = -1
        // for the plan.
        store("finance", "{\"updatedAt\":" + NOW + ",\"accounts\":[{\"balance\":-4,\"planned\":-2},{\"balance\":1,\"planned\":1}]}");
        int id = place(FinanceWidgetProvider.class, R.layout.widget_finance_narrow, 0);
        assertEquals("Mis à jour à " + time(NOW) + " | -3,00 € | Prévu : -1,00 €", plainText(id));

        // When no account has a planned amount, the "Prévu" line is dropped.
        store("finance", "{\"updatedAt\":" + NOW + ",\"accounts\":[{\"balance\":2}]}");
        new FinanceWidgetProvider().updateAll(context());
        assertEquals("Mis à jour à " + time(NOW) + " | 2,00 €", plainText(id));
    }

    @Test
    public void maintenanceShowsTheCountItemsAndTheNextDue() throws Exception {
        store("maintenance", "{\"updatedAt\":" + NOW + ",\"count\":2,\"items\":[{\"title\":\"Vidange\",\"vehicle\":\"Clio\",\"date\":\"2027-02-01\"},"
                + "{\"title\":\"Pneus\",\"date\":null}],\"next\":{\"title\":\"Vidange\",\"date\":\"2027-02-01\"}}");
        int wide = place(MaintenanceWidgetProvider.class, R.layout.widget_maintenance_narrow, 300);
        int narrow = place(MaintenanceWidgetProvider.class, R.layout.widget_maintenance_narrow, 0);

        assertEquals("Mis à jour à " + time(NOW) + " | 2 échéances à venir | Vidange | Clio · 1 févr. 2027 | Pneus | Sans date", text(wide));
        assertEquals("Mis à jour à " + time(NOW) + " | Vidange | Prévu le 1 février 2027", text(narrow));

        // A count of 0 with no items gives a different message on each width.
        store("maintenance", "{\"updatedAt\":" + NOW + ",\"count\":0}");
        new MaintenanceWidgetProvider().updateAll(context());
        assertEquals("Mis à jour à " + time(NOW) + " | Tout est à jour", text(wide));
        assertEquals("Mis à jour à " + time(NOW) + " | Aucune échéance", text(narrow));
    }

    @Test
    public void coachShowsItsBadgesAndTheFastTimer() throws Exception {
        store("coach", "{\"updatedAt\":" + NOW + ",\"ritual\":true,\"checkin\":false,\"sets\":0}");
        // The fast began at least 90 min 30 s ago and shows as "1 h 30 min", so leftover seconds
        // are dropped.
        store("fast", "{\"start\":" + (NOW - 90 * 60_000 - 30_000) + "}");
        int wide = place(CoachWidgetProvider.class, R.layout.widget_coach_narrow, 300);
        int narrow = place(CoachWidgetProvider.class, R.layout.widget_coach_narrow, 0);

        assertEquals("Mis à jour à " + time(NOW) + " | Rituel ✓ | Check-in | Séries : 0 | Jeûne en cours | 1 h 30 min", text(wide));
        assertEquals("Mis à jour à " + time(NOW) + " | Check-in à faire | Jeûne en cours | 1 h 30 min", text(narrow));

        // A start time in the future counts as no fast in progress.
        store("fast", "{\"start\":" + (NOW + 3_600_000) + "}");
        new CoachWidgetProvider().updateAll(context());
        assertEquals("Mis à jour à " + time(NOW) + " | Check-in à faire | Pas de jeûne | —", text(narrow));
    }

    @Test
    public void theShellShowsAMessageInPlaceOfMissingOrBadData() throws Exception {
        int id = place(FinanceWidgetProvider.class, R.layout.widget_finance_narrow, 0);
        assertEquals(context().getString(R.string.lifeos_widget_message_no_data), text(id));

        // Without updatedAt, and with an account that is not an object, the payload counts as bad
        // data rather than missing data.
        store("finance", "{\"accounts\":[]}");
        new FinanceWidgetProvider().updateAll(context());
        assertEquals(context().getString(R.string.lifeos_widget_message_error), text(id));

        store("finance", "{\"updatedAt\":1,\"accounts\":[7]}");
        new FinanceWidgetProvider().updateAll(context());
        assertEquals(context().getString(R.string.lifeos_widget_message_error), text(id));

        // With the error flag set, the header shows "Mise à jour impossible" in place of the
        // update time, but the stored data is still drawn.
        store("finance", "{\"updatedAt\":1,\"error\":true,\"accounts\":[{\"balance\":2}]}");
        new FinanceWidgetProvider().updateAll(context());
        assertEquals("Mise à jour impossible | 2,00 €", plainText(id));

        session().edit().remove("token").apply();
        new FinanceWidgetProvider().updateAll(context());
        assertEquals("Mise à jour impossible | " + context().getString(R.string.lifeos_widget_message_offline), text(id));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShellDrawsTheLogoFromThePaletteAndItsHeaderOpensTheApp() throws Exception {
        // The two colours arrive in different forms, a string and a number (the int 0xFFFF0000 as
        // decimal), and both read as opaque red. With both ends of the gradient the same, the
        // centre pixel has to be pure red whatever direction the gradient runs.
        store("palette", "{\"heroStart\":\"#FF0000\",\"heroEnd\":" + 0xFFFF0000 + "}");
        int id = place(CoachWidgetProvider.class, R.layout.widget_coach_narrow, 0);

        Bitmap logo = ((BitmapDrawable) ((ImageView) view(id, R.id.lifeos_widget_logo)).getDrawable()).getBitmap();
        assertEquals(0xFFFF0000, logo.getPixel(128, 128));

        view(id, R.id.lifeos_widget_header).performClick();
        assertNotNull(shadowOf(context()).getNextStartedActivity());
    }
}
