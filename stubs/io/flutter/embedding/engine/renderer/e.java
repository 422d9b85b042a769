/*
 * Stand-in for the Flutter renderer as the code names it: d is whether it is displaying Flutter
 * UI, and e(listener) takes a display listener off its list.
 */
package io.flutter.embedding.engine.renderer;

import java.util.HashSet;
import java.util.Set;

import unnamed.DisplayListener;

public class e {
    public boolean d;
    public final Set<DisplayListener> listeners = new HashSet<>();

    public void e(DisplayListener listener) {
        listeners.remove(listener);
    }
}
