/*
 * Renders the maintenance widget from the "maintenance" payload. Wide mode builds a header from
 * the count field and fills up to three fixed row slots from the items array, each with a title
 * and a detail line. Narrow mode shows only the "next" object. formatDetail turns an item's date
 * and vehicle into that detail line for both modes. The header number comes from count, not from
 * the length of items.
 */
package fr.veldenex.life_os_app;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ColorPalette;
import unnamed.LifeOsWidgetProvider;
import unnamed.Lists;
import unnamed.MaintenanceRow;
import unnamed.Strings;

/**
 * Widget « Maintenance ». Grand format : compteur d'échéances à venir (« à jour » si zéro) + les
 * prochaines dans l'ordre, avec véhicule et date. Mode compact : la prochaine échéance seulement.
 */
public final class MaintenanceWidgetProvider extends LifeOsWidgetProvider {

    /** Les 3 emplacements de lignes du grand format. */
    public static final List<MaintenanceRow> rows = Lists.listOf(new MaintenanceRow[]{
            new MaintenanceRow(R.id.maintenance_row_1, R.id.maintenance_row_1_background, R.id.maintenance_row_1_title, R.id.maintenance_row_1_detail),
            new MaintenanceRow(R.id.maintenance_row_2, R.id.maintenance_row_2_background, R.id.maintenance_row_2_title, R.id.maintenance_row_2_detail),
            new MaintenanceRow(R.id.maintenance_row_3, R.id.maintenance_row_3_background, R.id.maintenance_row_3_title, R.id.maintenance_row_3_detail)});

    public final String dataKey;
    public final int narrowLayout;
    public final int wideLayout;

    public MaintenanceWidgetProvider() {
        dataKey = "maintenance";
        narrowLayout = R.layout.widget_maintenance_narrow;
        wideLayout = R.layout.widget_maintenance;
    }

    /**
     * Libellé de date d'une échéance (« yyyy-MM-dd » en entrée). Grand format : date courte précédée du
     * véhicule s'il est renseigné ; compact : date longue dans un libellé.
     */
    public static String formatDetail(Context context, JSONObject item, boolean wide) {
        // A missing, JSON-null or unparseable date ends up as null, which shows the no-date label
        // instead of failing the render.
        Date date = null;
        if (!item.isNull("date")) {
            String str = item.optString("date");
            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).parse(str);
            } catch (Throwable th) {
                date = null;
            }
        }
        // Wide mode uses the short month name. Narrow mode uses the full month name wrapped in the
        // maintenance_relative string. Both use French month names from Locale.FRANCE.
        String dateStr = date == null
                ? context.getString(R.string.maintenance_no_date)
                : (wide
                        ? new SimpleDateFormat("d MMM yyyy", Locale.FRANCE).format(date)
                        : context.getString(R.string.maintenance_relative, new SimpleDateFormat("d MMMM yyyy", Locale.FRANCE).format(date)));
        // Narrow mode never shows the vehicle.
        if (!wide) return dateStr;
        String vehicle = item.optString("vehicle");
        // optString returns "" for a missing vehicle, so the date is shown alone in that case;
        // otherwise the vehicle and date are joined with " · ".
        return vehicle.length() == 0 ? dateStr : Strings.join(vehicle, " · ", dateStr);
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
        // A missing count reads as 0, which shows the up-to-date header.
        int count = p.optInt("count");

        if (wide) {
            // En-tête : « À jour » quand rien n'est dû, sinon le compteur d'échéances à venir.
            String head;
            if (count == 0) {
                head = context.getString(R.string.maintenance_head_zero);
            } else {
                // count both selects the plural form and fills the placeholder, so for example
                // count 1 and count 3 can pick different forms of the string.
                head = context.getResources().getQuantityString(R.plurals.maintenance_head, count, count);
            }
            views.setTextViewText(R.id.maintenance_head, head);

            // Les prochaines dans l'ordre ; borne aux emplacements.
            JSONArray items = p.optJSONArray("items");
            if (items == null) items = new JSONArray();
            int shown = 0;
            for (MaintenanceRow r : rows) {
                // Slots past the end of items are hidden. A list longer than three shows only its
                // first three entries, with no overflow label.
                if (shown >= items.length()) { views.setViewVisibility(r.rowId, View.GONE); continue; }
                JSONObject item = items.getJSONObject(shown);
                views.setViewVisibility(r.rowId, View.VISIBLE);
                // Couleur de fond de la rangée fournie par la palette selon son rang.
                views.setInt(r.backgroundId, "setBackgroundColor", palette.rowColor(shown));
                views.setTextViewText(r.titleId, item.optString("title"));
                views.setTextViewText(r.detailId, formatDetail(context, item, true));
                shown++;
            }
        } else {
            // Compact : la prochaine échéance seulement, pas la liste.
            JSONObject next = p.optJSONObject("next");
            String title = next != null ? next.optString("title") : null;
            // optString gives "" for a next object without a title, so this fallback applies only
            // when next is absent.
            if (title == null) title = context.getString(R.string.maintenance_none_compact);
            views.setTextViewText(R.id.maintenance_narrow_title, title);
            // Without a next object, the detail line is blanked.
            views.setTextViewText(R.id.maintenance_narrow_detail,
                    next != null ? formatDetail(context, next, false) : "");
        }
    }
}
