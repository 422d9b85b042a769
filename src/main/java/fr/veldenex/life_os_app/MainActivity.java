/*
 * Bridges the Flutter side and the native widgets over the "fr.veldenex.life_os_app/widget" method
 * channel. saveWidgetData stores one JSON payload per data space in the "lifeos_widgets"
 * preferences and redraws the matching widget. syncSession stores or removes the session token and
 * API base in the separate "lifeos_widget" preferences, wipes widget data on sign-out, and redraws
 * every widget. The remaining two methods start and stop LiveCallService.
 */
package fr.veldenex.life_os_app;

import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallChannel;
import unnamed.EngineFragment;
import unnamed.FlutterBaseActivity;
import unnamed.PluginBinding;
import unnamed.PluginRegistrant;
import unnamed.WidgetHelper;
import unnamed.WidgetState;
import unnamed.WidgetStore;

/**
 * Activité principale : relaie le canal « widget » entre l'app et les widgets de l'écran d'accueil.
 */
public final class MainActivity extends FlutterBaseActivity {

    @Override
    public final void configureFlutterEngine(PluginBinding flutterEngine) {
        EngineFragment fragment = flutterFragment;
        if (fragment == null) {
            fragment = (EngineFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }
        // Plugins are registered on the engine only when no attached Flutter fragment is found.
        if (fragment == null || !fragment.flutterDelegate.attached) {
            PluginRegistrant.registerWith(flutterEngine);
        }

        new CallChannel(
                flutterEngine.engine.messenger,
                "fr.veldenex.life_os_app/widget")
                .setMethodCallHandler((call, result) -> {
                    switch (call.method) {
                        case "saveWidgetData": {
                            String space = call.argument("space");
                            // A missing space argument becomes an empty name, which matches no
                            // known space. A missing json argument becomes an empty JSON object.
                            if (space == null) space = "";
                            String json = call.argument("json");
                            if (json == null) json = "{}";
                            // Only "palette" and the spaces listed in WidgetStore.spaces are
                            // stored. Any other space is dropped, yet the call still replies
                            // success below.
                            if (space.equals("palette") || WidgetStore.spaces.contains(space)) {
                                // Un payload en erreur n'efface pas les dernières données connues : on les
                                // garde en les marquant « error ». La palette n'est pas concernée.
                                JSONObject parsed;
                                try {
                                    parsed = new JSONObject(json);
                                } catch (Throwable th) {
                                    // Unparseable JSON is not rejected. parsed stays null, the
                                    // error check is skipped, and the raw string is stored as it
                                    // is.
                                    parsed = null;
                                }
                                if (!space.equals("palette") && parsed != null && parsed.optBoolean("error")) {
                                    // When cached data exists, the stored value becomes that data
                                    // plus "error": true. With nothing cached, it becomes just
                                    // {"error": true}.
                                    JSONObject cached = WidgetStore.readSpace(MainActivity.this, space);
                                    if (cached == null) cached = new JSONObject();
                                    try {
                                        json = cached.put("error", true).toString();
                                    } catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                }

                                SharedPreferences prefs = getSharedPreferences("lifeos_widgets", MODE_PRIVATE);
                                // apply updates the in-memory preferences at once and writes to
                                // disk later, so the providers called next already read the new
                                // value.
                                prefs.edit().putString(space, json).apply();
                                switch (space) {
                                    case "prayer":
                                        new PrayerWidgetProvider().updateAll(MainActivity.this);
                                        break;
                                    case "finance":
                                        new FinanceWidgetProvider().updateAll(MainActivity.this);
                                        break;
                                    case "maintenance":
                                        new MaintenanceWidgetProvider().updateAll(MainActivity.this);
                                        break;
                                    // The coach widget also shows the fast timer, so a change to
                                    // either space redraws it.
                                    case "fast":
                                    case "coach":
                                        new CoachWidgetProvider().updateAll(MainActivity.this);
                                        break;
                                    // Palette and any other accepted space refresh all widgets
                                    // through WidgetStore.
                                    default:
                                        WidgetStore.refreshWidgets(MainActivity.this);
                                }
                            }
                            result.success(null);
                            break;
                        }
                        case "syncSession": {
                            String token = call.argument("token");
                            String apiBase = call.argument("apiBase");
                            SharedPreferences.Editor editor = getSharedPreferences("lifeos_widget", MODE_PRIVATE).edit();
                            if (token == null) editor.remove("token");
                            else editor.putString("token", token);
                            // A null apiBase leaves the previous value in place, whereas a null
                            // token removes the stored token.
                            if (apiBase != null) editor.putString("apiBase", apiBase);
                            editor.apply();
                            if (token == null) {
                                // Déconnexion : efface toutes les données des widgets pour ne rien laisser
                                // d'identifiable une fois le token retiré.
                                SharedPreferences.Editor widgetsEditor = getSharedPreferences("lifeos_widgets", MODE_PRIVATE).edit();
                                for (String space : WidgetStore.spaces) widgetsEditor.remove(space);
                                widgetsEditor.apply();
                            }
                            // Met aussi à jour le shell (ou l'invite de connexion), pas seulement les données.
                            WidgetStore.refreshWidgets(MainActivity.this);
                            // The token is read back after apply, which already sees the new value
                            // in memory. Its presence picks IDLE, and its absence picks
                            // NOT_CONNECTED.
                            WidgetHelper.updateWidgets(
                                    MainActivity.this,
                                    getSharedPreferences("lifeos_widget", MODE_PRIVATE).getString("token", null) != null
                                            ? WidgetState.IDLE
                                            : WidgetState.NOT_CONNECTED);
                            result.success(null);
                            break;
                        }
                        case "stopLiveService": {
                            stopService(new Intent(MainActivity.this, LiveCallService.class));
                            result.success(null);
                            break;
                        }
                        case "startLiveService": {
                            startForegroundService(new Intent(MainActivity.this, LiveCallService.class));
                            result.success(null);
                            break;
                        }
                        default:
                            // Unknown method names get notImplemented instead of a success reply.
                            result.notImplemented();
                            break;
                    }
                });
    }
}
