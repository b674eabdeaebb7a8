/*
 * Runnable whose action depends on kind. Kind 0 cancels the input-buffer future and, if the future
 * has already finished, queues the buffer it produced back empty; any other kind removes the
 * future from owner.inputFutures.
 */
package unnamed;

import androidx.camera.core.Logger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class BufferCancelTask implements Runnable {
   public final int kind;
   public final BufferEncoder owner;
   public final ObservableFuture future;

   public BufferCancelTask(BufferEncoder owner, ObservableFuture future, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.future = future;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      ObservableFuture future = this.future;
      BufferEncoder owner = this.owner;
      switch(kind) {
      case 0:
         owner.getClass();
         // cancel returns false once the future is done, so a buffer may exist and is queued back
         // empty. If the future was cancelled earlier, get throws CancellationException, which is
         // only logged.
         if (!future.cancel(true)) {
            StateChecks.checkState((String)null, future.isDone());

            try {
               EncoderInputBuffer buffer = (EncoderInputBuffer)future.get();
               buffer.queueEmpty();
            } catch (InterruptedException | ExecutionException | CancellationException e) {
               Logger.w(owner.logInfo.tag, "Unable to cancel the input buffer: " + e);
            }
         }
         break;
      default:
         owner.inputFutures.remove(future);
      }

   }
}
