/*
 * Implements DisplayListener once and picks its behaviour by kind, casting target to a different
 * type for each kind. Kind 0 forwards show and hide to a RenderHostDelegate's render surface when
 * that surface also listens, and records the state on the delegate. Kind 1 writes a boolean field
 * of its target. Kind 2 records the state on a DisplayListenerGroup and passes the call on to
 * every listener in its set.
 */
package unnamed;

import java.util.Iterator;

public final class StateToggle implements DisplayListener {

    public final int kind;
    public final Object target;

    public StateToggle(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onUiHidden() {
        switch (this.kind) {
            case 0:
                RenderHostDelegate delegate = (RenderHostDelegate) this.target;
                RenderSurface surface = delegate.host.getRenderSurface();
                // Surfaces that are not DisplayListeners are skipped, but the delegate's flag is
                // updated either way.
                if (surface instanceof DisplayListener) {
                    ((DisplayListener) surface).onUiHidden();
                }
                delegate.uiShown = false;
                return;
            case 1:
                ((io.flutter.embedding.engine.renderer.e) this.target).d = false;
                return;
            case 2:
                DisplayListenerGroup group = (DisplayListenerGroup) this.target;
                group.displaying = false;
                // listeners is a HashSet, so the call order is unspecified. A listener must not
                // change the set during this loop, because HashSet iterators are fail-fast.
                Iterator<DisplayListener> it = group.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onUiHidden();
                }
                return;
            // Kinds other than 0 to 2 ignore hide events; only onUiShown handles them.
            default:
                return;
        }
    }

    @Override
    public final void onUiShown() {
        switch (this.kind) {
            case 0:
                RenderHostDelegate delegate = (RenderHostDelegate) this.target;
                RenderSurface surface = delegate.host.getRenderSurface();
                if (surface instanceof DisplayListener) {
                    ((DisplayListener) surface).onUiShown();
                }
                delegate.uiShown = true;
                // Nothing in this class ever resets uiShownOnce, so here it records that the UI
                // has been shown at least once.
                delegate.uiShownOnce = true;
                return;
            case 1:
                ((io.flutter.embedding.engine.renderer.e) this.target).d = true;
                return;
            case 2:
                DisplayListenerGroup group = (DisplayListenerGroup) this.target;
                group.displaying = true;
                Iterator<DisplayListener> it = group.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onUiShown();
                }
                return;
            default:
                // Any kind other than 0 to 2 lands here: the view becomes fully opaque, and then
                // this listener is passed to the view's renderer if one is set.
                FadeInView fadeInView = (FadeInView) this.target;
                fadeInView.view.setAlpha(1.0f);
                io.flutter.embedding.engine.renderer.e renderer = fadeInView.renderer;
                if (renderer != null) {
                    renderer.e(this);
                    return;
                }
                return;
        }
    }
}
