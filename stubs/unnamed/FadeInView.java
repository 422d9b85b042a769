/*
 * Stand-in for the Flutter surface view that stays transparent until the first frame: the view
 * and the renderer it is attached to, if any.
 */
package unnamed;

import android.view.View;

public final class FadeInView {
    public final View view;
    public io.flutter.embedding.engine.renderer.e renderer;

    public FadeInView(View view) {
        this.view = view;
    }
}
