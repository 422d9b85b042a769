/*
 * App widget for quick thoughts. It draws its views through WidgetHelper according to whether a
 * session token is stored, and handles the send action off the main thread.
 */
package fr.veldenex.life_os_app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import unnamed.WidgetHelper;
import unnamed.WidgetState;

/**
 * Widget « Pensée rapide ». Affiche l'écran connecté ou l'invite de connexion selon la session,
 * et traite l'action d'envoi en arrière-plan. Voir {@link WidgetHelper} pour la logique commune.
 */
public final class ThoughtWidgetProvider extends AppWidgetProvider {

    public static final int COMPANION = 0;

    @Override
    public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        // État selon la présence d'un token de session.
        WidgetState state = context.getSharedPreferences("lifeos_widget", Context.MODE_PRIVATE).getString("token", null) != null
                ? WidgetState.IDLE
                : WidgetState.NOT_CONNECTED;
        // Every requested widget id gets the same views for the current state.
        for (int id : ids) {
            mgr.updateAppWidget(id, WidgetHelper.buildWidgetViews(context, state));
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // super handles the standard widget broadcasts first; only the send action continues past
        // this check.
        if (!Objects.equals(intent.getAction(), "fr.veldenex.life_os_app.action.SEND_THOUGHT")) return;

        // Envoi asynchrone, hors thread principal du récepteur.
        final BroadcastReceiver.PendingResult pending = goAsync();
        new Thread(() -> {
            try {
                WidgetHelper.sendThought(context);
            } finally {
                pending.finish();
            }
        }).start();
    }
}
