/*
 * Wraps a ThreadLocal as a ContextKey whose equality and hash delegate to the wrapped ThreadLocal.
 * Two keys around the same ThreadLocal are therefore interchangeable, for example as map keys.
 */
package unnamed;

public final class ThreadLocalKey implements ContextKey {
   public final ThreadLocal threadLocal;

   public ThreadLocalKey(ThreadLocal threadLocal) {
      this.threadLocal = threadLocal;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof ThreadLocalKey) {
            ThreadLocalKey key = (ThreadLocalKey) other;
            if (this.threadLocal.equals(key.threadLocal)) {
               return true;
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      return this.threadLocal.hashCode();
   }

   @Override
   public final String toString() {
      return "ThreadLocalKey(threadLocal=" + this.threadLocal + ")";
   }
}
