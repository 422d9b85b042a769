/*
 * Builds the RemoteViews for every instance of a home-screen widget, both when the system asks and
 * on demand through updateAll. buildViews picks the wide or narrow layout from the reported
 * minimum width and draws a gradient logo from a stored palette. It makes the header open the app,
 * then either shows a status message or lets the subclass render stored JSON data. formatTime and
 * formatCurrency are French-locale formatting helpers.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import fr.veldenex.life_os_app.R;

/** One keyed home-screen widget shell; subclasses bind a layout pair and draw its own view. */
public abstract class LifeOsWidgetProvider extends android.appwidget.AppWidgetProvider {

    public abstract int getWideLayout();
    
    public abstract int getNarrowLayout();
    
    public abstract String getDataKey();
    
    @Override
    public final void onUpdate(Context context, android.appwidget.AppWidgetManager appWidgetManager, int[] ids) {
        // Each id is rebuilt from its own options, so every instance gets the layout that matches
        // its own width.
        for (int id : ids) {
            android.os.Bundle opts = appWidgetManager.getAppWidgetOptions(id);
            appWidgetManager.updateAppWidget(id, buildViews(context, opts));
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(
            Context context,
            android.appwidget.AppWidgetManager appWidgetManager,
            int id,
            android.os.Bundle newOptions
    ) {
        // Resizing changes appWidgetMinWidth, so the views are rebuilt from the new options right
        // away.
        appWidgetManager.updateAppWidget(id, buildViews(context, newOptions));
    }

    public final void updateAll(Context context) {
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(context);
        android.content.ComponentName component = new android.content.ComponentName(context, getClass());
        // Covers only instances of this concrete subclass, because the component is built from
        // getClass().
        int[] ids = manager.getAppWidgetIds(component);
        int count = ids.length;
        int i = 0;
        while (i < count) {
            int id = ids[i];
            android.os.Bundle opts = manager.getAppWidgetOptions(id);
            manager.updateAppWidget(id, buildViews(context, opts));
            i++;
        }
    }

    public final RemoteViews buildViews(Context context, android.os.Bundle options) {
        // Missing options count as width 0 and select the narrow layout. For example, a minimum
        // width of 250 picks wide and 249 picks narrow.
        int minWidth = options != null ? options.getInt(android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) : 0;
        boolean wide = minWidth >= 250;
        int layout = wide ? getWideLayout() : getNarrowLayout();
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        // With no stored palette, ColorPalette.DEFAULT is used. A stored palette that lacks a key
        // falls back to ColorPalette.DEFAULT's value for that one color only.
        org.json.JSONObject palette = WidgetStore.readSpace(context, "palette");
        ColorPalette p = palette != null
                ? new ColorPalette(
                JsonColors.optColor(palette, "primary", ColorPalette.DEFAULT.primary),
                JsonColors.optColor(palette, "secondary", ColorPalette.DEFAULT.secondary),
                JsonColors.optColor(palette, "income", ColorPalette.DEFAULT.income),
                JsonColors.optColor(palette, "expense", ColorPalette.DEFAULT.expense),
                JsonColors.optColor(palette, "heroStart", ColorPalette.DEFAULT.heroStart),
                JsonColors.optColor(palette, "heroEnd", ColorPalette.DEFAULT.heroEnd)
        )
                : ColorPalette.DEFAULT;
        // Fixed 256x256 bitmap filled with a diagonal gradient from heroStart at the top-left
        // corner to heroEnd at the bottom-right, with 48-pixel corner radii.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(256, 256, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new android.graphics.LinearGradient(
                0.0f, 0.0f, 256.0f, 256.0f,
                p.heroStart, p.heroEnd, android.graphics.Shader.TileMode.CLAMP
        ));
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawRoundRect(0.0f, 0.0f, 256.0f, 256.0f, 48.0f, 48.0f, paint);
        views.setImageViewBitmap(R.id.lifeos_widget_logo, bitmap);
        // Tapping the header opens the app's launch activity; a package with no launch intent gets
        // a fixed view intent instead.
        android.content.Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        android.content.Intent intent = launchIntent != null ? launchIntent : new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://home.example"));
        android.app.PendingIntent pendingIntent = android.app.PendingIntent.getActivity(context, 20, intent, android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.lifeos_widget_header, pendingIntent);
        android.content.SharedPreferences prefs = context.getSharedPreferences("lifeos_widget", Context.MODE_PRIVATE);
        // Being signed in depends only on whether a token string is stored; its value is not
        // checked here.
        boolean signedIn = prefs.getString("token", null) != null;
        org.json.JSONObject data = signedIn ? WidgetStore.readSpace(context, getDataKey()) : null;
        // The checks run in order: signed out, then no data under getDataKey(), then data without
        // updatedAt. Each shows its message in place of the content and returns at once. updatedAt
        // is required because the status line below formats it.
        if (!signedIn) {
            showMessage(views, context.getString(R.string.lifeos_widget_message_offline));
            return views;
        }
        if (data == null) {
            showMessage(views, context.getString(R.string.lifeos_widget_message_no_data));
            return views;
        }
        if (!data.has("updatedAt")) {
            showMessage(views, context.getString(R.string.lifeos_widget_message_error));
            return views;
        }
        // A host reapplies these views over the ones it shows, so an earlier message is hidden
        // and the content shown again before it is drawn.
        views.setViewVisibility(R.id.lifeos_widget_message, View.GONE);
        views.setViewVisibility(R.id.lifeos_widget_content, View.VISIBLE);
        // Any exception from the subclass's rendering is logged with the data key and replaced by
        // the error message, so one bad payload still yields usable views.
        try {
            renderContent(context, views, data, p, wide);
        } catch (Exception e) {
            Log.e("LifeOsWidget", "Rendu du widget " + getDataKey() + " impossible", e);
            showMessage(views, context.getString(R.string.lifeos_widget_message_error));
            return views;
        }
        String status;
        // Data flagged with error keeps its rendered content, but the status reads as an error.
        // Otherwise the status shows the update time; for example, updatedAt at 14:05 local time
        // fills the updated-at string with "14:05".
        if (data.optBoolean("error")) {
            status = context.getString(R.string.lifeos_widget_message_error);
        } else {
            status = context.getString(R.string.lifeos_widget_updated_at, formatTime(data.optLong("updatedAt")));
        }
        views.setTextViewText(R.id.lifeos_widget_status, status);
        return views;
    }

    public abstract void renderContent(Context context, RemoteViews views, org.json.JSONObject data, ColorPalette palette, boolean wide) throws org.json.JSONException;

    /**
     * Sets the message text and switches the visibility of the content and message views. Every
     * caller returns right after this, so the content is not rendered.
     */
    public static void showMessage(RemoteViews views, String message) {
        views.setViewVisibility(R.id.lifeos_widget_content, View.GONE);
        views.setTextViewText(R.id.lifeos_widget_message, message);
        views.setViewVisibility(R.id.lifeos_widget_message, View.VISIBLE);
    }

    public static String formatTime(long timestamp) {
        // Formats epoch milliseconds as 24-hour HH:mm in the default time zone; for example, 9:07
        // in the evening gives "21:07".
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.FRANCE).format(new java.util.Date(timestamp));
    }

    public static String formatCurrency(double amount, boolean signed) {
        // Uses the JVM's French currency format. With signed set, only amounts strictly above zero
        // get a leading "+", so zero and negative amounts come back unchanged.
        String format = java.text.NumberFormat.getCurrencyInstance(java.util.Locale.FRANCE).format(amount);
        if (signed && amount > 0.0d) {
            return "+".concat(format);
        }
        return format;
    }
}
