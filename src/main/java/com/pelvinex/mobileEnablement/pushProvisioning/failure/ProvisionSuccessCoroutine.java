/*
 * Runs, as a Kotlin suspend lambda taking a CoroutineScope, the step that reports a finished card
 * provisioning to the provisioner's listener. Calling invoke makes a fresh copy through create and
 * runs invokeSuspend at once, and invokeSuspend has no suspension point. invokeSuspend logs a
 * decoded message, sends an analytics event tagged with the stored card's brand, then builds a
 * one-token response whose statuses depend on readyToProvision. The message and event texts come
 * from decodeString, which rebuilds each string char by char through methods it finds by
 * reflection and caches in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.failure;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse;
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType;
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken;
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus;
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter;
import com.pelvinex.mobileEnablement.pushProvisioning.util.StringDecoder;
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * The static int fields are shared by every instance, and each write to them keeps the value in
 * 0..127 through % 128.
 */
final class ProvisionSuccessCoroutine extends SuspendLambda implements Function2 {
   private static int seedA = 0;
   private static int seedB = 1;
   private static int seed = 0;
   /**
    * Key passed to every per-character call, and XORed with a fixed mask for the initial
    * StringDecoder.decode.
    */
   private static long cipherKey = -2901407006196792777L;
   private static int seedC = 1;
   private int state;
   /**
    * When true, the reported token and profile statuses are ReadyToProvision; otherwise they are
    * AlreadyProvisioned.
    */
   private boolean readyToProvision;
   /**
    * Supplies the listener and the provisioning data that the success callback is sent with.
    */
   private ProvisionHandler provisioner;

   public ProvisionSuccessCoroutine(boolean readyToProvision, ProvisionHandler provisioner, Continuation<? super ProvisionSuccessCoroutine> continuation) {
      // The 2 is the lambda's arity, matching the two arguments that invoke receives.
      super(2, (Continuation) continuation);
      this.readyToProvision = readyToProvision;
      this.provisioner = provisioner;
   }

   // Decodes an obfuscated string and stores the result in out[0].
   private static void decodeString(String encoded, int offset, Object[] out) {
      // The caller passes a one-element array and reads the string back from out[0]; any failure,
      // checked or not, is rethrown unchanged through sneakyThrow.
      try {
         Object chars;
         if (encoded != null) {
            int counter = seedA + 89;
            seedB = counter % 128;
            if (counter % 2 == 0) {
               chars = encoded.toCharArray();
               int trap = 3 / 0;
            } else {
               chars = encoded.toCharArray();
            }
         } else {
            chars = encoded;
         }
         char[] source = (char[]) chars;
         StringDecoder decoderState = new StringDecoder();
         // The first four decoded chars form a header: they are never rewritten and are dropped
         // from the result, while each later char is mixed with the header char at index % 4.
         char[] decoded = StringDecoder.decode(cipherKey ^ 0x45cb7489945add98L, source, offset);
         decoderState.index = 4;
         // The loop ends only when index reaches decoded.length, so it relies on the second
         // reflective call below to move decoderState.index forward.
         while (true) {
            int index = decoderState.index;
            if (index >= decoded.length) {
               break;
            }
            seedA = (seedB + 21) % 128;
            // position counts from zero at the first char after the header; for example, index 6
            // gives position 2.
            int position = decoderState.position = index - 4;
            // For example, index 9 is mixed with decoded[1], since 9 % 4 is 1.
            long mixed = decoded[index] ^ decoded[index % 4];
            long positionValue = position;
            long key = cipherKey;
            Throwable failure;
            invocation: {
               Map cache;
               char charValue;
               try {
                  Object[] args = new Object[3];
                  args[2] = key;
                  args[1] = positionValue;
                  args[0] = mixed;
                  cache = ByteTable.methodCache;
                  // The method is looked up by reflection only while the cache has no entry under
                  // this fixed key, so later characters and later calls reuse it.
                  Object method = cache.get(-1827509860);
                  if (method == null) {
                     int first = -16777216 - Color.rgb(0, 0, 0);
                     int second = KeyEvent.keyCodeFromString("") + 49;
                     long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                     Class loaded = (Class) ByteTable.loadClass(first, second,
                           (char) (5570 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)));
                     Class[] parameterTypes = new Class[3];
                     Class<Long> longType = long.class;
                     parameterTypes[0] = longType;
                     parameterTypes[1] = longType;
                     parameterTypes[2] = longType;
                     method = loaded.getMethod("", parameterTypes);
                     cache.put(-1827509860, method);
                  }
                  // The returned Character replaces the char at index, so the array is decoded in
                  // place.
                  charValue = (Character) ((Method) method).invoke(null, args);
               } catch (Throwable e) {
                  failure = e;
                  break invocation;
               }
               decoded[index] = charValue;
               try {
                  Object[] args = new Object[2];
                  // decoderState is passed as both arguments, and this call is what advances
                  // decoderState.index for the next pass.
                  args[1] = decoderState;
                  args[0] = decoderState;
                  Object method = cache.get(1171991813);
                  if (method == null) {
                     method = ((Class) ByteTable.loadClass(MotionEvent.axisFromString("") + 1, 49 - Color.red(0),
                           (char) (5569 - (android.os.Process.getThreadPriority(0) + 20 >> 6))))
                           .getMethod("", Object.class, Object.class);
                     cache.put(1171991813, method);
                  }
                  ((Method) method).invoke(null, args);
                  // A successful pass goes straight on to the next character; only a failure
                  // reaches the rethrow below.
                  continue;
               } catch (Throwable e) {
                  failure = e;
               }
            }
            // Method.invoke wraps errors from the called method in an InvocationTargetException,
            // so the underlying cause is thrown when there is one and the raw exception otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
               throw cause;
            }
            throw failure;
         }
         // For example, 10 decoded chars give a 6-char string built from indexes 4 to 9.
         out[0] = new String(decoded, 4, decoded.length - 4);
      } catch (Throwable undeclared) {
         throw sneakyThrow(undeclared);
      }
   }

   @Override
   @NotNull
   public final Continuation<Unit> create(@Nullable Object value, @NotNull Continuation<?> completion) {
      // Each run uses a fresh instance carrying the same flag and handler; the value argument is
      // not used.
      ProvisionSuccessCoroutine coroutine = new ProvisionSuccessCoroutine(this.readyToProvision, this.provisioner, (Continuation) completion);
      int counter = seed + 67;
      seedC = counter % 128;
      if (counter % 2 == 0) {
         throw null;
      }
      return (Continuation) coroutine;
   }

   @Nullable
   public final Object runWithScope(@NotNull CoroutineScope scope, @Nullable Continuation<? super Unit> continuation) {
      seed = (seedC + 61) % 128;
      // Runs the body right away on the fresh copy, so the outcome is Unit.INSTANCE unless the
      // body throws.
      Object outcome = ((ProvisionSuccessCoroutine) (Continuation) this.create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
      int counter = seedC + 43;
      seed = counter % 128;
      if (counter % 2 != 0) {
         throw null;
      }
      return outcome;
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      seedC = (seed + 83) % 128;
      // p1 must be a CoroutineScope and p2 a Continuation, or the casts throw ClassCastException.
      Object outcome = this.runWithScope((CoroutineScope) p1, (Continuation) p2);
      seed = (seedC + 115) % 128;
      return outcome;
   }

   @Override
   @Nullable
   public final Object invokeSuspend(@NotNull Object result) {
      seedC = (seed + 111) % 128;
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // A failed result passed in is rethrown here, before any logging or reporting happens.
      ResultKt.throwOnFailure(result);
      Logger logger = Logger.INSTANCE;
      // Stays empty for the analytics event when no card information or brand is stored.
      String cardBrandName = "";
      int logOffset = -TextUtils.indexOf("", '0', 0, 0);
      Object[] logMessage = new Object[1];
      // Each decodeString call fills its own one-element array, which is read right after the
      // call.
      decodeString("", logOffset, logMessage);
      logger.log(((String) logMessage[0]).intern());
      MepAnalyticsReporter reporter = MepAnalyticsReporter.INSTANCE;
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      // The offset is the sign of the timeout: -1, 0 or 1.
      int categoryOffset = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
      Object[] categoryValue = new Object[1];
      decodeString("", categoryOffset, categoryValue);
      String eventCategory = ((String) categoryValue[0]).intern();
      float scrollFriction = ViewConfiguration.getScrollFriction();
      // The offset is the sign of the scroll friction: 1, 0 or -1.
      int actionOffset = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
      Object[] actionValue = new Object[1];
      decodeString("", actionOffset, actionValue);
      String eventAction = ((String) actionValue[0]).intern();
      PushProvisioningModels.CardInformation cardInformation = ProvisioningStore.INSTANCE.getCardInformation();
      if (cardInformation != null) {
         PushProvisioningModels.CardBrand cardBrand = cardInformation.getCardBrand();
         if (cardBrand != null) {
            String brandName = cardBrand.name();
            if (brandName != null) {
               cardBrandName = brandName;
            }
         }
      }
      // The event is sent before the listener is told, so an exception from the reporter means the
      // success callback is never made.
      reporter.reportEvent(eventCategory, eventAction, cardBrandName);
      VPProvisionStatus profileStatus = VPProvisionStatus.AlreadyProvisioned;
      VPTokenStatus tokenStatus = VPTokenStatus.AlreadyProvisioned;
      // Both statuses switch together, so the token and profile statuses always match.
      if (this.readyToProvision) {
         seedC = (seed + 119) % 128;
         profileStatus = VPProvisionStatus.ReadyToProvision;
         tokenStatus = VPTokenStatus.ReadyToProvision;
         seed = (seedC + 117) % 128;
      }
      // The response holds exactly one token, of device type Web, with null for its second and
      // fifth arguments; the listener and the data are read from the provisioner through static
      // accessors.
      ProvisionHandler.getListener(this.provisioner).cardProvisioningSuccess(ProvisionHandler.getProvisioningData(this.provisioner),
            new VPCardProvisioningResponse(CollectionsKt.listOf(new VPToken(VPDeviceType.Web, null, tokenStatus,
                  profileStatus, null))));
      // Returning Unit.INSTANCE rather than the suspension marker tells the caller the lambda
      // finished in a single step.
      return Unit.INSTANCE;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast lets a checked throwable escape without a throws clause; the
      // RuntimeException return type only lets callers write throw sneakyThrow(e).
      throw (T) thrown;
   }
}
