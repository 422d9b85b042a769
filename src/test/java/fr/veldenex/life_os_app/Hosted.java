package fr.veldenex.life_os_app;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.ChannelMessenger;

/** Test helpers: the widget host, the stored preferences and calls on the widget channel. */
final class Hosted {
    private Hosted() {
    }

    static android.app.Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences session() {
        return context().getSharedPreferences("lifeos_widget", Context.MODE_PRIVATE);
    }

    static SharedPreferences data() {
        return context().getSharedPreferences("lifeos_widgets", Context.MODE_PRIVATE);
    }

    static ShadowAppWidgetManager host() {
        return shadowOf(AppWidgetManager.getInstance(context()));
    }

    /** Places a widget; a positive minWidth then resizes it as the launcher does. */
    static int place(Class<? extends AppWidgetProvider> provider, int layout, int minWidth) throws Exception {
        int id = host().createWidget(provider, layout);
        if (minWidth > 0) Start.resize(context(), provider, id, minWidth);
        return id;
    }

    static View view(int widgetId, int viewId) {
        return host().getViewFor(widgetId).findViewById(viewId);
    }

    /** The visible texts of a widget, joined with " | ". */
    static String text(int widgetId) {
        return Start.text(host(), widgetId);
    }

    /** Calls a method on the widget channel with name/value pairs; gives the reply as text. */
    static String call(ChannelMessenger messenger, String method, Object... pairs) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) arguments.put((String) pairs[i], pairs[i + 1]);
        return Start.call(messenger, method, arguments);
    }
}
