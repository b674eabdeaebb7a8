/*
 * Wraps a RemoteCall and keeps the executor to use for callbacks. Cancel, isCanceled and request
 * go straight to the wrapped call. Enqueue passes the wrapped call a DispatchingCallback built
 * from this wrapper and the caller's callback in place of that callback.
 */
package unnamed;

import java.util.concurrent.Executor;

import okhttp3.Request;

public final class ExecutorCall implements RemoteCall {
   public final Executor callbackExecutor;
   public final RemoteCall delegateCall;

   public ExecutorCall(Executor callbackExecutor, RemoteCall delegateCall) {
      this.callbackExecutor = callbackExecutor;
      this.delegateCall = delegateCall;
   }

   @Override
   public final void cancel() {
      this.delegateCall.cancel();
   }

   @Override
   public final RemoteCall clone() {
      // Clones the wrapped call and wraps the copy with the same executor, so the copy keeps the
      // same callback routing.
      RemoteCall copy = this.delegateCall.clone();
      return new ExecutorCall(this.callbackExecutor, copy);
   }

   @Override
   public final void enqueue(ResponseCallback callback) {
      // The DispatchingCallback holds this wrapper, which gives it access to callbackExecutor when
      // the wrapped call reports back.
      DispatchingCallback dispatching = new DispatchingCallback(this, 13, callback, false);
      this.delegateCall.enqueue(dispatching);
   }

   @Override
   public final boolean isCanceled() {
      return this.delegateCall.isCanceled();
   }

   @Override
   public final Request request() {
      return this.delegateCall.request();
   }
}
