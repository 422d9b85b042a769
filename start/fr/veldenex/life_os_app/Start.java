/*
 * The start of the program: Robolectric is the Android host. It launches the real MainActivity,
 * places one of each widget, then reads the lines of the file given on the command line:
 *   method {json arguments}   a call on the activity's channel "fr.veldenex.life_os_app/widget"
 *                             (an object or array value is sent as its JSON text, as Dart does)
 *   resize <widget> <minWidth>  the host resizes a widget
 *   tap thought               the host taps the thought widget
 * After each line it prints the reply and the text that every placed widget shows. This is no
 * test: JUnit only hands the run to Robolectric.
 */
package fr.veldenex.life_os_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.CallChannel;
import unnamed.ChannelMessenger;
import unnamed.ResultCallback;

/**
 * Hands the input path to the JUnit-run Host through a system property, because
 * JUnitCore.runClasses cannot pass arguments to a test. Host builds the activity and places the
 * widgets, keeping each widget's id and provider class under the same name. For each input line it
 * does one of three things: resizes a widget, taps the thought widget, or sends a channel call,
 * then idles the main looper and starts or stops LiveCallService as the app asked. The static
 * helpers read a widget's visible text by walking its view tree. The process exits with 0 only
 * when the run had no failures.
 */
public final class Start {
    public static void main(String[] args) {
        // The first argument is required, and Host.run reads it back under the same property name.
        System.setProperty("start.input", args[0]);
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Appends the texts of the visible text views under {@code view}, joined with " | ". */
    static void collect(View view, StringBuilder builder) {
        // A view that is not VISIBLE cuts off its whole subtree, so text inside a hidden group is
        // left out; empty text views add neither text nor a separator.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            if (builder.length() > 0) builder.append(" | ");
            builder.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), builder);
        }
    }

    /** Sends a call on the widget channel and gives its reply as text. */
    static String call(ChannelMessenger messenger, String method, Map<String, Object> arguments) {
        // The one-element array lets the anonymous callback store the reply. ChannelMessenger.send
        // calls the handler directly, so a handler that answers at once fills it before the
        // return; a handler that answers later leaves it null here.
        String[] reply = new String[1];
        messenger.send("fr.veldenex.life_os_app/widget", new CallChannel.MethodCall(method, arguments), new ResultCallback() {
            @Override
            public void success(Object result) {
                reply[0] = "success " + result;
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error " + code + " " + message;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply[0];
    }

    /**
     * Clicks the thought widget, then gives each state that it shows until it settles, or none
     * when the click opened the app.
     */
    static List<String> tapThought(ShadowAppWidgetManager host, int id, long timeoutMillis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The text before the click is the baseline, so an unchanged first reading is not recorded
        // as a state.
        String before = text(host, id);
        host.getViewFor(id).findViewById(R.id.widget_status).performClick();
        // Idling runs the main-thread work that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> states = new ArrayList<>();
        long end = System.currentTimeMillis() + timeoutMillis;
        // The check peeks rather than consumes, so the caller can still take the started activity.
        // The loop ends early when the click opened an activity, which can leave the list empty,
        // and otherwise ends after timeoutMillis at most.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            String now = text(host, id);
            // A text is recorded only when it differs from the last recorded one, or from the
            // baseline when nothing is recorded yet, so repeated polls of the same text add
            // nothing.
            if (!now.equals(states.isEmpty() ? before : states.get(states.size() - 1))) states.add(now);
            // The sending and sent texts count as in progress and keep polling; the first recorded
            // text that is neither ends the loop as the settled state.
            if (!states.isEmpty() && !now.equals(app.getString(R.string.thought_sending)) && !now.equals(app.getString(R.string.thought_sent))) break;
            Thread.sleep(10);
        }
        return states;
    }

    /** The host resizes a placed widget to {@code minWidth} and tells its provider. */
    static void resize(Application app, Class<? extends AppWidgetProvider> provider, int id, int minWidth) throws Exception {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        // The new options are stored with the manager before the broadcast, so a provider that
        // reads them back sees the new width.
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, options);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options);
        // A fresh provider instance, built through its no-argument constructor, gets the
        // OPTIONS_CHANGED intent straight through onReceive, which AppWidgetProvider routes to
        // onAppWidgetOptionsChanged.
        provider.getDeclaredConstructor().newInstance().onReceive(app, intent);
    }

    /** The visible texts of a placed widget, joined with " | ". */
    static String text(ShadowAppWidgetManager host, int id) {
        StringBuilder builder = new StringBuilder();
        collect(host.getViewFor(id), builder);
        return builder.toString();
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Host {
        /**
         * Insertion order is kept so printWidgets lists the widgets in placement order; providers
         * uses the same names as keys.
         */
        private final Map<String, Integer> widgets = new LinkedHashMap<>();
        private final Map<String, Class<? extends AppWidgetProvider>> providers = new HashMap<>();
        /**
         * Non-null only while a started LiveCallService is running under this host.
         */
        private ServiceController<LiveCallService> service;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // setup() drives onCreate, where FlutterBaseActivity creates the binding and its
            // messenger.
            ChannelMessenger messenger = activity.binding.engine.messenger;
            ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
            place(host, "prayer", PrayerWidgetProvider.class, R.layout.widget_prayer_narrow);
            place(host, "finance", FinanceWidgetProvider.class, R.layout.widget_finance_narrow);
            place(host, "maintenance", MaintenanceWidgetProvider.class, R.layout.widget_maintenance_narrow);
            place(host, "coach", CoachWidgetProvider.class, R.layout.widget_coach_narrow);
            place(host, "thought", ThoughtWidgetProvider.class, R.layout.widget_thought);
            printWidgets(host);

            for (String line : Files.readAllLines(Paths.get(System.getProperty("start.input")))) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                // The limit of 2 keeps the JSON arguments whole even when they contain spaces.
                String[] words = line.split("\\s+", 2);
                if (words[0].equals("resize")) {
                    String[] parts = words[1].split("\\s+");
                    resize(app, providers.get(parts[0]), widgets.get(parts[0]), Integer.parseInt(parts[1]));
                } else if (line.equals("tap thought")) {
                    tapThought(app, host);
                } else {
                    // The argument text must be a JSON object; a method with no arguments is sent
                    // with null.
                    call(messenger, words[0], words.length > 1 ? new JSONObject(words[1]) : null);
                    shadowOf(Looper.getMainLooper()).idle();
                    // Runs after idling, so services started or stopped by work the call posted
                    // are picked up.
                    runServices(app);
                }
                printWidgets(host);
            }
        }

        private void place(ShadowAppWidgetManager host, String name, Class<? extends AppWidgetProvider> provider, int layout) {
            widgets.put(name, host.createWidget(provider, layout));
            providers.put(name, provider);
        }

        private static void call(ChannelMessenger messenger, String method, JSONObject json) {
            Map<String, Object> arguments = null;
            if (json != null) {
                arguments = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = json.opt(key);
                    // For example, {"a":null,"b":3,"c":[1,2]} becomes a to null, b to the Integer
                    // 3 and c to the string "[1,2]".
                    arguments.put(key, value == JSONObject.NULL ? null
                            : value instanceof String || value instanceof Number || value instanceof Boolean ? value
                            : value.toString());
                }
            }
            System.out.println("reply: " + Start.call(messenger, method, arguments));
        }

        /** The host runs the services that the app started or stopped. */
        private void runServices(Application app) {
            // Taking the next start consumes it. A start that arrives while a service is already
            // running is consumed and ignored.
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && service == null) {
                // The service is created and then given one start command, with flags 0 and start
                // id 1.
                service = Robolectric.buildService(LiveCallService.class, started).create().startCommand(0, 1);
                Notification notification = shadowOf(service.get()).getLastForegroundNotification();
                // It counts as in the foreground only when a foreground notification was posted
                // and foreground was not stopped afterwards.
                System.out.println("LiveCallService in the foreground: " + (notification != null && !shadowOf(service.get()).isForegroundStopped())
                        + ", channel " + (notification == null ? null : notification.getChannelId()));
            }
            Intent stopped = shadowOf(app).getNextStoppedService();
            // A stop request while no service is running is consumed with no effect.
            if (stopped != null && service != null) {
                service.destroy();
                service = null;
                System.out.println("LiveCallService stopped");
            }
        }

        private void tapThought(Application app, ShadowAppWidgetManager host) throws InterruptedException {
            // Gives the thought widget up to 40 seconds to settle.
            List<String> states = Start.tapThought(host, widgets.get("thought"), 40_000);
            // Consumes the activity start that Start.tapThought only peeked at.
            Intent opened = shadowOf(app).getNextStartedActivity();
            if (opened != null) System.out.println("opens " + opened.getComponent().getClassName());
            for (String state : states) System.out.println("thought: " + state);
        }

        private void printWidgets(ShadowAppWidgetManager host) {
            for (String name : widgets.keySet()) System.out.println("  " + name + ": " + text(host, widgets.get(name)));
        }
    }
}
