/*
 * Turns a raw pointer event into a batch, hit-tests the root LayoutNode for each relevant change,
 * records the resulting hit paths in the router, and dispatches the batch through them.
 * isProcessing blocks re-entrant dispatch and makes cancel a no-op while a dispatch runs. The
 * returned int packs whether anything was dispatched together with whether a moving change was
 * consumed.
 */
package unnamed;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.node.HitTestResult;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.platform.AndroidComposeView;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public final class PointerEventDispatcher {
   @NotNull
   private final LayoutNode root;
   @NotNull
   private final HitPathRouter pointerInputFilter;
   @NotNull
   private final EventConverter hitTestRunner;
   @NotNull
   private final HitTestResult hitTestResult;
   public boolean isProcessing;

   public PointerEventDispatcher(@NotNull LayoutNode root) {
      super();
      this.root = root;
      this.pointerInputFilter = new HitPathRouter((androidx.compose.ui.node.a_2)root.l());
      this.hitTestRunner = new EventConverter();
      this.hitTestResult = new HitTestResult();
   }

   // Result bits: 1 when the event was dispatched, 2 when a moved change was consumed
   public final int dispatchPointerEvent(@NotNull RawPointerEvent event, @NotNull AndroidComposeView view, boolean isInBounds) {
      view.getClass();
      // A re-entrant call returns 0 without hit-testing or dispatching.
      if (this.isProcessing) {
         return 0;
      }

      int dispatched;
      int moved;
      try {
         // Set inside the try, so any exception from conversion, hit-testing or dispatch still
         // clears it in the catch before rethrowing.
         this.isProcessing = true;
         PointerEventBatch batch = this.hitTestRunner.convert(event, view);

         // true when any change is a press or a release
         boolean anyPressChange = false;
         for (PointerInputChange change : (Collection<PointerInputChange>)batch.changes().values()) {
            if (change.d() || change.f()) {
               anyPressChange = true;
               break;
            }
         }

         for (PointerInputChange change : (Collection<PointerInputChange>)batch.changes().values()) {
            // When a press or release is present, only changes passing isNewPress are hit-tested;
            // otherwise every change is.
            if (anyPressChange && !PointerChangeChecks.isNewPress(change)) {
               continue;
            }

            boolean isTouch = change.g() == PointerTypes.TOUCH_TYPE;
            this.root.I(change.c(), this.hitTestResult, isTouch, true);
            if (!this.hitTestResult.isEmpty()) {
               this.pointerInputFilter.addHitPath(change.b(), this.hitTestResult);
               // Cleared so that the next change starts with an empty result.
               this.hitTestResult.clear();
            }
         }

         this.pointerInputFilter.removeDetached();
         dispatched = this.pointerInputFilter.dispatch(batch, isInBounds) ? 1 : 0;
         moved = 0;
         // A suppressed batch skips the movement check, leaving bit 2 clear.
         if (!batch.suppressed) {
            for (PointerInputChange change : (Collection<PointerInputChange>)batch.changes().values()) {
               long previous = change.e();
               long delta = Offset.d(change.c(), previous);
               // Only a change whose delta differs from Offset.c can set bit 2, and the first such
               // consumed change ends the loop.
               if (!Offset.a(delta, Offset.c)) {
                  ConsumedFlags consumed = change.l;
                  if (consumed.positionConsumed || consumed.downConsumed) {
                     moved = 2;
                     break;
                  }
               }
            }
         }
      } catch (Throwable t) {
         this.isProcessing = false;
         throw t;
      }

      // For example, a dispatched batch with a consumed move gives 3, a dispatched batch without
      // one gives 1, and neither gives 0.
      int result = moved | dispatched;
      this.isProcessing = false;
      return result;
   }

   /**
    * Does nothing during a dispatch; otherwise clears the converter's state and cancels the
    * router.
    */
   public final void cancel() {
      if (!this.isProcessing) {
         this.hitTestRunner.clear();
         this.pointerInputFilter.cancel();
      }

   }
}
