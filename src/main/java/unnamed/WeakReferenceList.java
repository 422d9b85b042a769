/*
 * A list of weak references.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class WeakReferenceList extends ArrayList<WeakReference<Object>> {
    public WeakReferenceList(int initialCapacity) {
        super(initialCapacity);
    }
}
