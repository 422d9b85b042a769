/*
 * Keeps a process-wide list of weak references to listeners, guarded by a single static lock.
 * Subclasses supply the event callback and the release callback.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakListenerHolder implements Listener {
   public static final WeakReferenceList references;
   public static final Object lock = new Object();

   static {
      references = new WeakReferenceList(0);
   }

   public abstract boolean onEvent(int event);

   public abstract void onRelease();

   // Drops the given listener and every cleared reference.
   public static void removeListener(Listener listener) {
      Object sync = lock;
      synchronized (sync) {
         WeakReferenceList weakRefs = WeakListenerHolder.references;
         WeakReferenceIterator weakRefsIterator = new WeakReferenceIterator(weakRefs);

         while (weakRefsIterator.hasNext()) {
            WeakReference ref = (WeakReference) weakRefsIterator.next();
            Object object = ref.get();
            // Matching is by identity. References whose targets have been collected are pruned in
            // the same pass, so the list does not fill up with cleared entries.
            if (object == listener || object == null) {
               weakRefsIterator.remove();
            }
         }
      }
   }
}
