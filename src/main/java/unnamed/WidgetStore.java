/*
 * The widgets' data store: one JSON payload per data space in the "lifeos_widgets" preferences,
 * written by MainActivity and read by the widget providers.
 */
package unnamed;

import android.content.Context;

import fr.veldenex.life_os_app.CoachWidgetProvider;
import fr.veldenex.life_os_app.FinanceWidgetProvider;
import fr.veldenex.life_os_app.MaintenanceWidgetProvider;
import fr.veldenex.life_os_app.PrayerWidgetProvider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetStore {
    /** The data spaces that the app may store; "palette" is stored beside them. */
    public static final List<String> spaces =
            Lists.listOf(new String[]{"prayer", "finance", "maintenance", "coach", "fast"});

    private WidgetStore() {
    }

    /** The stored payload of a space, or null when nothing or no JSON object is stored. */
    public static JSONObject readSpace(Context context, String space) {
        String json = context.getSharedPreferences("lifeos_widgets", Context.MODE_PRIVATE).getString(space, null);
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** Redraws every placed data widget. */
    public static void refreshWidgets(Context context) {
        new PrayerWidgetProvider().updateAll(context);
        new FinanceWidgetProvider().updateAll(context);
        new MaintenanceWidgetProvider().updateAll(context);
        new CoachWidgetProvider().updateAll(context);
    }
}
