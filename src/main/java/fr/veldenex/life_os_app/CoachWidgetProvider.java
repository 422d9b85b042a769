/*
 * Renders the coach home-screen widget from its stored payload plus the separate "fast" data
 * space. renderContent reads three flags from the payload. In wide mode each flag becomes a badge
 * through setStatusText, while narrow mode shows only the check-in flag as a single line. Both
 * modes then compute the fast timer from the stored start time, so the shown duration is only as
 * fresh as the last render.
 */
package fr.veldenex.life_os_app;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

import org.json.JSONObject;

import unnamed.ColorPalette;
import unnamed.LifeOsWidgetProvider;
import unnamed.WidgetStore;

/**
 * Widget « Coach ». Trois statuts « au moins une fois aujourd'hui » (rituel, check-in, séries)
 * + le timer de jeûne en direct, lu dans les données locales (SharedPreferences).
 */
public final class CoachWidgetProvider extends LifeOsWidgetProvider {
    public final String dataKey;
    public final int narrowLayout;
    public final int wideLayout;

    public CoachWidgetProvider() {
        dataKey = "coach";
        narrowLayout = R.layout.widget_coach_narrow;
        wideLayout = R.layout.widget_coach;
    }

    /**
     * Styles one badge. When done, the label is wrapped in the "done" string and gets the done
     * background and opaque white text; otherwise the bare label stays on the default badge with
     * translucent white text.
     */
    public static void setStatusText(
            Context context, RemoteViews views, int id, String label, boolean done) {
        views.setTextViewText(id, done ? context.getString(R.string.coach_status_done, label) : label);
        views.setInt(id, "setBackgroundResource", done ? R.drawable.coach_badge_done : R.drawable.coach_badge);
        views.setTextColor(id, done ? Color.WHITE : 0xB3FFFFFF);
    }

    @Override
    public final int getWideLayout() { return wideLayout; }

    @Override
    public final int getNarrowLayout() { return narrowLayout; }

    @Override
    public final String getDataKey() { return dataKey; }

    @Override
    public final void renderContent(
            Context context, RemoteViews views, JSONObject p, ColorPalette palette, boolean wide) {
        boolean ritual = p.optBoolean("ritual");
        boolean checkin = p.optBoolean("checkin");
        // The sets badge counts as done once at least one set is logged; a value of 0 or a missing
        // key leaves it in its pending look.
        int sets = p.optInt("sets");

        if (wide) {
            setStatusText(context, views, R.id.coach_ritual, context.getString(R.string.coach_l_ritual), ritual);
            setStatusText(context, views, R.id.coach_checkin, context.getString(R.string.coach_l_checkin), checkin);
            setStatusText(context, views, R.id.coach_sets,
                    context.getString(R.string.coach_l_sets, sets), sets > 0);
        } else {
            views.setTextViewText(R.id.coach_narrow_status,
                    context.getString(checkin ? R.string.coach_n_checkin_done : R.string.coach_n_checkin_todo));
        }

        // Timer de jeûne en direct, à partir du point de départ stocké en local.
        long now = System.currentTimeMillis();
        JSONObject fast = WidgetStore.readSpace(context, "fast");
        // A missing space or a missing start key gives 0, which reads as not fasting.
        long start = fast != null ? fast.optLong("start", 0) : 0;
        // A start time in the future also counts as not fasting, so the elapsed minutes below are
        // never negative.
        boolean fasting = start > 0 && start <= now;
        views.setTextViewText(R.id.coach_fast_state,
                fasting ? context.getString(R.string.coach_fast_on) : context.getString(R.string.coach_fast_off));
        // Elapsed whole minutes are split into hours and minutes. For example, 7,500,000 ms
        // elapsed gives 125 minutes, shown as 2 hours and 5 minutes.
        String elapsed = fasting
                ? context.getString(
                        R.string.coach_fast_elapsed,
                        Math.max(0, (now - start) / 60_000) / 60,
                        Math.max(0, (now - start) / 60_000) % 60)
                : context.getString(R.string.coach_fast_idle);
        views.setTextViewText(R.id.coach_fast_elapsed, elapsed);
    }
}
