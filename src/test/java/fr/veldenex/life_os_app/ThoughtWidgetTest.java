/*
 * Taps the thought widget against a local API server and checks the labels it passes through.
 * Tests that need the network start ApiServer on a free port and write the token and base URL into
 * the session before placing the widget. @After stops whatever server is still held. The cases
 * covered are an accepted token, a refused one, a closed port and no session at all.
 */
package fr.veldenex.life_os_app;

import static fr.veldenex.life_os_app.Hosted.context;
import static fr.veldenex.life_os_app.Hosted.host;
import static fr.veldenex.life_os_app.Hosted.place;
import static fr.veldenex.life_os_app.Hosted.session;
import static fr.veldenex.life_os_app.Hosted.text;
import static fr.veldenex.life_os_app.Hosted.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ThoughtWidgetTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private String base() throws Exception {
        // Port 0 lets the system pick a free port; the tests imply that "good" is the token the
        // server accepts and "old" is refused.
        server = ApiServer.start(0, "good");
        // The URL uses the loopback address and the port the server actually bound.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "//";
    }

    /** Taps the widget and gives the states that it shows until it settles. */
    private static List<String> tap(int id) throws InterruptedException {
        // Start.tapThought gets the shadow host, the widget id and 20_000; the returned list ends
        // with the state the widget settles on.
        return Start.tapThought(host(), id, 20_000);
    }

    private static String label(int res) {
        return context().getString(res);
    }

    @Test
    public void aTapSendsTheThoughtThenShowsSentAndIdle() throws Exception {
        session().edit().putString("token", "good").putString("apiBase", base()).apply();
        int id = place(ThoughtWidgetProvider.class, R.layout.widget_thought, 0);
        assertEquals(label(R.string.thought_idle), text(id));

        List<String> states = tap(id);
        // Only the last two states are compared, so the states shown earlier while sending are not
        // pinned down.
        assertEquals(List.of(label(R.string.thought_sent), label(R.string.thought_idle)), states.subList(states.size() - 2, states.size()));
    }

    @Test
    public void aRefusedTokenIsDroppedAndTheWidgetAsksToSignIn() throws Exception {
        session().edit().putString("token", "old").putString("apiBase", base()).apply();
        int id = place(ThoughtWidgetProvider.class, R.layout.widget_thought, 0);

        List<String> states = tap(id);
        // A refused token ends on the sign-in label and is removed from the session.
        assertEquals(label(R.string.thought_not_connected), states.get(states.size() - 1));
        assertFalse(session().contains("token"));
    }

    @Test
    public void anUnreachableServerShowsRetry() throws Exception {
        // The server is started only to reserve a port, then stopped so connections to that
        // address fail.
        String base = base();
        server.stop(0);
        // Nulling the field keeps @After from stopping the server a second time.
        server = null;
        session().edit().putString("token", "good").putString("apiBase", base).apply();
        int id = place(ThoughtWidgetProvider.class, R.layout.widget_thought, 0);

        List<String> states = tap(id);
        assertEquals(label(R.string.thought_retry), states.get(states.size() - 1));
    }

    @Test
    public void aTapWhenSignedOutOpensTheApp() throws Exception {
        int id = place(ThoughtWidgetProvider.class, R.layout.widget_thought, 0);
        assertEquals(label(R.string.thought_not_connected), text(id));

        // With no token, a tap on the status view starts MainActivity instead of sending.
        view(id, R.id.widget_status).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(context()).getNextStartedActivity().getComponent().getClassName());
    }
}
