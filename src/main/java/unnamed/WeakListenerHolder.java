/*
 * Keeps a process-wide list of weak references to listeners, guarded by a single static lock.
 * Subclasses supply the event callback and the release callback.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class WeakListenerHolder implements Listener {
   public static final List<WeakReference<Object>> references = new ArrayList<>(0);
   public static final Object lock = new Object();

   public abstract boolean onEvent(int event);

   public abstract void onRelease();

   // Drops the given listener and every cleared reference.
   public static void removeListener(Listener listener) {
      synchronized (lock) {
         Iterator<WeakReference<Object>> weakRefsIterator = references.iterator();

         while (weakRefsIterator.hasNext()) {
            Object object = weakRefsIterator.next().get();
            // Matching is by identity. References whose targets have been collected are pruned in
            // the same pass, so the list does not fill up with cleared entries.
            if (object == listener || object == null) {
               weakRefsIterator.remove();
            }
         }
      }
   }
}
