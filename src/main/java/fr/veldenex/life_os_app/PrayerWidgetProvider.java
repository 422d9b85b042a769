/*
 * Renders the prayer widget from the "prayer" payload: a today list of named prayers with "at"
 * timestamps, and a next object. The countdown is computed against the current clock on each
 * render. A next time already in the past counts as no upcoming prayer. Wide mode fills up to five
 * row slots and highlights every row whose time equals next.at; narrow mode shows only next's
 * name, time and countdown.
 */
package fr.veldenex.life_os_app;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColorPalette;
import unnamed.LifeOsWidgetProvider;
import unnamed.Lists;
import unnamed.PrayerRow;

/**
 * Widget « Prière ». Grand format : liste des prières du jour, mise en évidence de la prochaine, et
 * décompte « prochaine prière dans … » recalculé à chaque rendu. Mode compact : une seule ligne,
 * nom de la prochaine prière + heure, avec le décompte.
 */
public final class PrayerWidgetProvider extends LifeOsWidgetProvider {

    /** Les 5 emplacements de lignes du grand format. */
    public static final List<PrayerRow> rows = Lists.listOf(new PrayerRow[]{
            new PrayerRow(R.id.prayer_row_1, R.id.prayer_row_1_name, R.id.prayer_row_1_time),
            new PrayerRow(R.id.prayer_row_2, R.id.prayer_row_2_name, R.id.prayer_row_2_time),
            new PrayerRow(R.id.prayer_row_3, R.id.prayer_row_3_name, R.id.prayer_row_3_time),
            new PrayerRow(R.id.prayer_row_4, R.id.prayer_row_4_name, R.id.prayer_row_4_time),
            new PrayerRow(R.id.prayer_row_5, R.id.prayer_row_5_name, R.id.prayer_row_5_time)});

    /**
     * HIGHLIGHT is the faint white row fill for the next prayer. MUTED is the partly transparent
     * white text used for the other rows.
     */
    public static final int HIGHLIGHT = Color.argb(70, 255, 255, 255);
    public static final int MUTED = Color.argb(200, 255, 255, 255);

    public final String dataKey;
    public final int narrowLayout;
    public final int wideLayout;

    public PrayerWidgetProvider() {
        dataKey = "prayer";
        narrowLayout = R.layout.widget_prayer_narrow;
        wideLayout = R.layout.widget_prayer;
    }

    @Override
    public final int getWideLayout() { return wideLayout; }

    @Override
    public final int getNarrowLayout() { return narrowLayout; }

    @Override
    public final String getDataKey() { return dataKey; }

    @Override
    public final void renderContent(
            Context context, RemoteViews views, JSONObject p, ColorPalette palette, boolean wide) throws JSONException {
        long now = System.currentTimeMillis();
        JSONArray today = p.optJSONArray("today");
        if (today == null) today = new JSONArray();
        JSONObject next = p.optJSONObject("next");
        long nextAt = next != null ? next.optLong("at") : 0;
        // A missing next object, or a missing or past "at" (read as 0, or at most now), leaves
        // hasNext false and shows the no-events text.
        boolean hasNext = next != null && nextAt > now;

        // Décompte « prochaine prière dans … », recalculé à partir de l'heure de la prochaine prière.
        String countdown;
        if (!hasNext) {
            countdown = context.getString(R.string.prayer_no_events);
        } else {
            // The remaining time is truncated to whole minutes. For example, 45 min 50 s left
            // shows 45 minutes only, and 90 minutes left becomes h = 1, m = 30.
            long totalMin = Math.max(0, (nextAt - now) / 60_000);
            long h = totalMin / 60, m = totalMin % 60;
            // Sous l'heure, en minutes seules — sinon heures et minutes.
            String text = h == 0
                    ? context.getString(R.string.prayer_remaining_min, totalMin)
                    : context.getString(R.string.prayer_remaining_hm, h, m);
            countdown = context.getString(R.string.prayer_remaining, text);
        }

        if (wide) {
            views.setTextViewText(R.id.prayer_countdown, countdown);
            int shown = 0;
            for (PrayerRow r : rows) {
                if (shown >= today.length()) {
                    views.setViewVisibility(r.rowId, View.GONE);
                    continue;
                }
                JSONObject row = today.getJSONObject(shown);
                long at = row.optLong("at");
                // Matching uses the exact timestamp, so the next object must carry the same "at"
                // as its row in today to be highlighted.
                boolean isNext = hasNext && at == nextAt;
                // La prochaine prière est mise en évidence : fond clair et texte blanc.
                views.setViewVisibility(r.rowId, View.VISIBLE);
                // A background of 0 is fully transparent, which clears a highlight set on this
                // slot by an earlier render.
                views.setInt(r.rowId, "setBackgroundColor", isNext ? HIGHLIGHT : 0);
                views.setTextViewText(r.nameId, row.optString("name"));
                views.setTextViewText(r.timeId, formatTime(at));
                int color = isNext ? Color.WHITE : MUTED;
                views.setTextColor(r.nameId, color);
                views.setTextColor(r.timeId, color);
                shown++;
            }
        } else {
            // Compact : une ligne, nom + heure de la prochaine prière.
            if (!hasNext || next == null) {
                views.setTextViewText(R.id.prayer_narrow_name, context.getString(R.string.prayer_no_events));
                views.setTextViewText(R.id.prayer_narrow_time, context.getString(R.string.prayer_tap_for_detail));
                // In narrow mode the countdown view is hidden when no prayer is upcoming, and
                // shown again with its text once one is.
                views.setViewVisibility(R.id.prayer_countdown, View.GONE);
            } else {
                views.setTextViewText(R.id.prayer_narrow_name, next.optString("name"));
                views.setTextViewText(R.id.prayer_narrow_time, context.getString(R.string.prayer_narrow_at, formatTime(nextAt)));
                views.setViewVisibility(R.id.prayer_countdown, View.VISIBLE);
                views.setTextViewText(R.id.prayer_countdown, countdown);
            }
        }
    }
}
