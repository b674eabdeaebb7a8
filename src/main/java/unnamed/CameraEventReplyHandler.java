/*
 * Forwards a reply, together with the stored result and event name, to one of four static handlers
 * chosen by the dispatchType given at construction.
 */
package unnamed;

import io.flutter.plugins.camera.Messages;

public final class CameraEventReplyHandler implements ReplyCallback {
   public final int dispatchType;
   public final Messages.VoidResult result;
   public final String eventName;

   public CameraEventReplyHandler(Messages.VoidResult result, String eventName, int dispatchType) {
      this.dispatchType = dispatchType;
      this.result = result;
      this.eventName = eventName;
   }

   @Override
   public final void reply(Object object) {
      switch (this.dispatchType) {
         case 0:
            Messages.CameraEventApi.c(this.result, this.eventName, object);
            return;
         case 1:
            Messages.CameraEventApi.a(this.result, this.eventName, object);
            return;
         case 2:
            Messages.CameraEventApi.b(this.result, this.eventName, object);
            return;
         // Every dispatchType other than 0, 1 or 2 goes to the CameraGlobalEventApi handler.
         default:
            Messages.CameraGlobalEventApi.a(this.result, this.eventName, object);
            return;
      }
   }
}
