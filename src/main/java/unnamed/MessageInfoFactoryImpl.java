/*
 * Builds MessageInfo objects for generated message classes, with the behaviour chosen by the type
 * field. Type 0 supports any GeneratedMessage subclass, and every other type supports nothing.
 * isSupported reports whether createMessageInfo may be called for a class.
 */
package unnamed;

import android.util.Log;

public final class MessageInfoFactoryImpl implements MessageInfoFactory {
   public static final MessageInfoFactoryImpl INSTANCE = new MessageInfoFactoryImpl(0);
   // 0 serves generated messages; any other value supports no type
   public final int type;

   public MessageInfoFactoryImpl(int type) {
      this.type = type;
   }

   @Override
   public final MessageInfo createMessageInfo(Class messageType) {
      switch (this.type) {
         case 0:
            MessageInfo info = null;
            if (GeneratedMessage.class.isAssignableFrom(messageType)) {
               try {
                  // The info is read from the class's default instance through dynamicMethod(3). A
                  // failure there is logged and null is returned.
                  info = (MessageInfo) GeneratedMessage.getDefaultInstance(messageType.asSubclass(GeneratedMessage.class)).dynamicMethod(3);
               } catch (Exception e) {
                  Log.e("LifeOs", "Unable to get message info for ".concat(messageType.getName()), e);
               }
            } else {
               // Non-generated classes are logged and yield null rather than throwing.
               Log.e("LifeOs", "Unsupported message type: ".concat(messageType.getName()));
            }

            return info;
         default:
            throw new IllegalStateException("This should never be called.");
      }
   }

   @Override
   public final boolean isSupported(Class messageType) {
      switch (this.type) {
         case 0:
            return GeneratedMessage.class.isAssignableFrom(messageType);
         default:
            return false;
      }
   }
}
