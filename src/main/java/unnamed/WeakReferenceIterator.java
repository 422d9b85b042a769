/*
 * Walks a WeakReferenceList and can remove the reference it last gave.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public final class WeakReferenceIterator implements Iterator<WeakReference<Object>> {
    private final Iterator<WeakReference<Object>> iterator;

    public WeakReferenceIterator(WeakReferenceList list) {
        this.iterator = list.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public WeakReference<Object> next() {
        return iterator.next();
    }

    @Override
    public void remove() {
        iterator.remove();
    }
}
