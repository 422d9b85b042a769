/*
 * Stand-in for the Flutter renderer's set of display listeners and whether it is displaying.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class DisplayListenerGroup {
    public final Set<DisplayListener> listeners = new HashSet<>();
    public boolean displaying;
}
