/*
 * Robolectric tests for small helpers: string matching and formatting in WidgetHelper, font
 * choice, message-info lookup, lifecycle and saved-state wiring, UI state toggles, a search-view
 * cleanup runnable, a static weak listener list and a few holders. The nested message classes give
 * the factory one type that answers dynamicMethod and one that throws. Tests are independent,
 * except that WeakListenerHolder.references is static, so the test that fills it clears it again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * A marker with no members; only its identity is checked.
     */
    public static final class Info implements MessageInfo {
    }

    public static final class Message extends GeneratedMessage {
        static final Info INFO = new Info();

        @Override
        public Object dynamicMethod(int method) {
            // The factory asks for method 3; any other number gives null here.
            return method == 3 ? INFO : null;
        }
    }

    public static final class Broken extends GeneratedMessage {
        @Override
        public Object dynamicMethod(int method) {
            // Lets the factory meet a message whose lookup throws; createMessageInfo gives null
            // for it.
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void isWrappedMatchStripsOneOuterPair() {
        // One outer pair is removed and the inner spaces are trimmed, so "( abc )" matches "abc".
        assertTrue(WidgetHelper.isWrappedMatch("( abc )", "abc"));
        // A string with no brackets matches when it is equal as it stands.
        assertTrue(WidgetHelper.isWrappedMatch("x", "x"));
        // Removing the first and last characters of "(a)(b)" would leave "a)(b", but the brackets
        // do not wrap the whole string, so this is no match.
        assertFalse(WidgetHelper.isWrappedMatch("(a)(b)", "a)(b"));
        // An opening bracket with no closing one is not unwrapped.
        assertFalse(WidgetHelper.isWrappedMatch("(a", "a"));
        assertFalse(WidgetHelper.isWrappedMatch("abc", "b"));
        // An empty string matches nothing.
        assertFalse(WidgetHelper.isWrappedMatch("", "a"));
    }

    @Test
    public void selectBestFontPrefersWeightThenSlant() {
        FontEntry upright500 = new FontEntry(500, false);
        FontEntry italic400 = new FontEntry(400, true);
        FontEntry boldItalic = new FontEntry(700, true);
        FontEntry bold = new FontEntry(700, false);

        // With Typeface style 0 (normal), italic400 beats upright500, so matching the weight
        // counts for more than matching the slant.
        assertSame(italic400, WidgetHelper.selectBestFont(new FontEntry[]{upright500, italic400}, 0));
        // Style 3 is bold italic, so the 700 italic entry wins over the upright bold.
        assertSame(boldItalic, WidgetHelper.selectBestFont(new FontEntry[]{bold, boldItalic}, 3));
        // Two equal candidates for style 1 give the first one in the array, so a tie keeps the
        // earlier entry.
        assertSame(bold, WidgetHelper.selectBestFont(new FontEntry[]{bold, new FontEntry(700, false)}, 1));
        // An empty array gives null, not an exception.
        assertNull(WidgetHelper.selectBestFont(new FontEntry[0], 0));
    }

    @Test
    public void formatListIndentsTheEntries() {
        // Each entry goes on its own line with a four-space indent and commas between entries, and
        // the closing brace is followed by a comma.
        assertEquals("\n    a,\n    b\n},", WidgetHelper.formatList(List.of("a", "b")));
        // An empty list gives only a space and the closing brace, with no trailing comma.
        assertEquals(" }", WidgetHelper.formatList(List.of()));
    }

    @Test
    public void copyConfigAndContinuationBytes() {
        // The copy takes both the id and the generation from the source.
        ConfigCopy copy = WidgetHelper.copyConfig(new SourceConfig(4, 9));
        assertEquals(4, copy.id);
        assertEquals(9, copy.generation);
        // UTF-8 continuation bytes have the form 10xxxxxx, 0x80 to 0xBF; 0x7F and 0xC0 sit just
        // outside that range on either side, and the two ends of it are inside.
        assertTrue(WidgetHelper.isNotContinuationByte((byte) 0x7F));
        assertTrue(WidgetHelper.isNotContinuationByte((byte) 0xC0));
        assertFalse(WidgetHelper.isNotContinuationByte((byte) 0x80));
        assertFalse(WidgetHelper.isNotContinuationByte((byte) 0xBF));
    }

    @Test
    public void lenientFormatFillsPlaceholdersAndKeepsTheRest() {
        Object bad = new Object() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        };
        // With too few arguments, the unfilled placeholder stays as a literal %s.
        assertEquals("a is %s", WidgetHelper.lenientFormat("%s is %s", "a"));
        // Arguments beyond the placeholders are appended in brackets, with null printed as "null".
        assertEquals("x=1 [2, null]", WidgetHelper.lenientFormat("x=%s", 1, 2, null));
        // A toString that throws does not stop the format; its slot gets a text that ends by
        // naming the exception class.
        assertTrue(WidgetHelper.lenientFormat("%s", bad).endsWith(" threw java.lang.IllegalStateException>"));
    }

    @Test
    public void setDecorFitsSystemWindowsFitsTheContentInsideTheBars() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is passed straight to the window, both ways.
        WidgetHelper.setDecorFitsSystemWindows(activity.getWindow(), false);
        assertFalse(activity.getWindow().decorFitsSystemWindows());
        WidgetHelper.setDecorFitsSystemWindows(activity.getWindow(), true);
        assertTrue(activity.getWindow().decorFitsSystemWindows());
    }

    @Test
    public void createFromResourcesFontFileCleansUpAfterAMissingResource() {
        // The other creation paths return null, so only the font-file path is exercised.
        WidgetHelper helper = new WidgetHelper() {
            @Override
            public Typeface createFromFontFamily(android.content.Context c, FontRequest r, android.content.res.Resources s, int style) {
                return null;
            }

            @Override
            public Typeface createFromFontInfo(android.content.Context c, FontEntry[] fonts, int style) {
                return null;
            }
        };
        android.content.Context context = RuntimeEnvironment.getApplication();

        // The call gives null for this id, and the empty cache directory afterwards shows that no
        // temporary font file is left behind.
        assertNull(helper.createFromResourcesFontFile(context, context.getResources(), 0x7f7f7f7f, "f.ttf", 0));
        assertEquals(0, context.getCacheDir().list().length);
    }

    @Test
    public void messageInfoFactoryServesGeneratedMessagesOnly() {
        // For a GeneratedMessage subclass, the shared instance returns the object that
        // dynamicMethod(3) gives.
        assertSame(Message.INFO, MessageInfoFactoryImpl.INSTANCE.createMessageInfo(Message.class));
        assertTrue(MessageInfoFactoryImpl.INSTANCE.isSupported(Message.class));
        // A dynamicMethod that throws gives null rather than an exception.
        assertNull(MessageInfoFactoryImpl.INSTANCE.createMessageInfo(Broken.class));
        // A class that is not a GeneratedMessage is not supported, and the lookup gives null.
        assertNull(MessageInfoFactoryImpl.INSTANCE.createMessageInfo(String.class));
        assertFalse(MessageInfoFactoryImpl.INSTANCE.isSupported(String.class));
        // An instance built with 1 supports no class, and asking it for info throws
        // IllegalStateException.
        assertFalse(new MessageInfoFactoryImpl(1).isSupported(Message.class));
        assertThrows(IllegalStateException.class, () -> new MessageInfoFactoryImpl(1).createMessageInfo(Message.class));
    }

    @Test
    public void lifecycleAttacherRegistersOnceUntilDestroyed() {
        StateProvider provider = new StateProvider() {
        };
        LifecycleAttacher attacher = new LifecycleAttacher("key", new SavedStateHost(provider));
        StateRegistry registry = new StateRegistry();
        ObservedLifecycle lifecycle = new ObservedLifecycle();

        // Attaching registers the provider under "key" in the registry and adds the attacher as an
        // observer of the lifecycle.
        attacher.attachTo(registry, lifecycle);
        assertSame(provider, registry.providers.get("key"));
        // A second attach while still attached throws, even with a fresh registry.
        assertThrows(IllegalStateException.class, () -> attacher.attachTo(new StateRegistry(), lifecycle));

        // ON_STOP leaves the attacher observing.
        attacher.onStateChanged(() -> lifecycle, LifecycleEvent.ON_STOP);
        assertEquals(List.of(attacher), lifecycle.observers);
        // ON_DESTROY removes the observer and resets the attached state, so the attach that
        // follows succeeds.
        attacher.onStateChanged(() -> lifecycle, LifecycleEvent.ON_DESTROY);
        assertTrue(lifecycle.observers.isEmpty());
        attacher.attachTo(new StateRegistry(), lifecycle);
        assertTrue(attacher.attached);
    }

    @Test
    public void configurationConsumerPassesTheNewLayoutToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityLayoutTracker tracker = new ActivityLayoutTracker();
        ConfigurationConsumer consumer = new ConfigurationConsumer(tracker, activity);
        // The first accept runs before any callback is set and must not fail; nothing is recorded
        // from it.
        consumer.accept(activity.getResources().getConfiguration());
        List<Object> layouts = new ArrayList<>();
        tracker.callback = (a, layout) -> layouts.add(layout);

        // Once a callback exists, each accept passes it the activity and the current window bounds
        // as a Rect.
        consumer.accept(activity.getResources().getConfiguration());

        assertEquals(List.of(activity.getWindowManager().getCurrentWindowMetrics().getBounds()), layouts);
        assertTrue(layouts.get(0) instanceof Rect);
    }

    @Test
    public void stateToggleForwardsByKind() {
        List<String> seen = new ArrayList<>();
        class Surface implements RenderSurface, DisplayListener {
            @Override
            public void onUiShown() {
                seen.add("shown");
            }

            @Override
            public void onUiHidden() {
                seen.add("hidden");
            }
        }
        Surface surface = new Surface();
        RenderHostDelegate delegate = new RenderHostDelegate(() -> surface);
        // Kind 0 forwards to the delegate, which calls onUiShown and onUiHidden on the surface its
        // supplier returns.
        new StateToggle(0, delegate).onUiShown();
        new StateToggle(0, delegate).onUiHidden();
        assertEquals(List.of("shown", "hidden"), seen);
        // After hide, uiShown is false again while uiShownOnce stays true.
        assertFalse(delegate.uiShown);
        assertTrue(delegate.uiShownOnce);

        io.flutter.embedding.engine.renderer.e renderer = new io.flutter.embedding.engine.renderer.e();
        new StateToggle(1, renderer).onUiShown();
        assertTrue(renderer.d);

        DisplayListenerGroup group = new DisplayListenerGroup();
        group.listeners.add(surface);
        // Kind 2 sets the group's displaying flag and passes onUiShown on to each listener in the
        // group.
        new StateToggle(2, group).onUiShown();
        assertTrue(group.displaying);
        assertEquals("shown", seen.get(2));

        FadeInView fade = new FadeInView(new View(RuntimeEnvironment.getApplication()));
        fade.view.setAlpha(0f);
        fade.renderer = renderer;
        // Kind 3 works on a FadeInView whose renderer holds this toggle as a listener.
        StateToggle fadeIn = new StateToggle(3, fade);
        renderer.listeners.add(fadeIn);
        fadeIn.onUiShown();
        // Showing the UI brings the view's alpha up to 1 and removes the toggle from the listener
        // list it was added to.
        assertEquals(1f, fade.view.getAlpha(), 0f);
        assertTrue(renderer.listeners.isEmpty());
    }

    @Test
    public void searchViewRunnableClearsOnlySuggestionData() {
        SearchView view = new SearchView(RuntimeEnvironment.getApplication());
        CountDownLatch closed = new CountDownLatch(1);
        view.W = new SuggestionDataAdapter();
        view.W.data = (AutoCloseable) closed::countDown;
        // With SuggestionDataAdapter data, the runnable closes the data and sets it to null.
        new SearchViewRunnable(view, 1).run();
        assertNull(view.W.data);
        assertEquals(0, closed.getCount());

        view.W = new ListDataAdapter();
        view.W.data = "kept";
        // Data of a ListDataAdapter is left as it was.
        new SearchViewRunnable(view, 1).run();
        assertEquals("kept", view.W.data);
    }

    @Test
    public void removeListenerDropsTheListenerAndClearedReferences() {
        Listener kept = new Listener() {
            @Override
            public boolean onEvent(int event) {
                return false;
            }

            @Override
            public void onRelease() {
            }
        };
        Listener removed = new WeakListenerHolder() {
            @Override
            public boolean onEvent(int event) {
                return true;
            }

            @Override
            public void onRelease() {
            }
        };
        WeakReference<Object> cleared = new WeakReference<>(new Object());
        // Clearing the reference mimics a listener that has already been collected.
        cleared.clear();
        WeakListenerHolder.references.add(new WeakReference<>(kept));
        WeakListenerHolder.references.add(new WeakReference<>(removed));
        WeakListenerHolder.references.add(cleared);

        // Removing one listener also prunes the cleared reference, leaving only the entry that
        // holds kept.
        WeakListenerHolder.removeListener(removed);

        assertEquals(1, WeakListenerHolder.references.size());
        assertSame(kept, WeakListenerHolder.references.get(0).get());
        // references is static, so it is emptied to keep other tests from seeing these entries.
        WeakListenerHolder.references.clear();
    }

    @Test
    public void smallHelpersDoTheirOneThing() {
        ThreadLocal<String> local = new ThreadLocal<>();
        // Two keys are equal when they wrap the same ThreadLocal, and the hash code is the
        // ThreadLocal's own.
        assertEquals(new ThreadLocalKey(local), new ThreadLocalKey(local));
        assertEquals(local.hashCode(), new ThreadLocalKey(local).hashCode());
        assertNotEquals(new ThreadLocalKey(local), new ThreadLocalKey(new ThreadLocal<>()));

        CountDownLatch latch = new CountDownLatch(3);
        LatchResult result = new LatchResult(latch);
        result.success(null);
        result.error("c", "m", null);
        result.notImplemented();
        // Success, error and notImplemented each count the latch down once, so three outcomes
        // bring 3 to 0.
        assertEquals(0, latch.getCount());

        List<String> started = new ArrayList<>();
        AnimatedDrawables.startAnimatedVector(new AnimatedVectorDrawable() {
            @Override
            public void start() {
                started.add("vector");
            }
        });
        AnimatedDrawables.startAnimatedVector(new ColorDrawable());
        AnimatedDrawables.startAnimatedVector(null);
        // Only the AnimatedVectorDrawable is started; a plain ColorDrawable and null are ignored
        // without error.
        assertEquals(List.of("vector"), started);

        Payload payload = new Payload() {
        };
        // The holder keeps the same payload reference it was given.
        assertSame(payload, new PayloadHolder(payload).entity);
        assertEquals(7, new IntSlotHolder(7).value);
    }
}
