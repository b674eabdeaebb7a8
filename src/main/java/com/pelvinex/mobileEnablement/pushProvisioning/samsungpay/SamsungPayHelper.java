/*
 * Wraps the Samsung Pay SDK for push provisioning. Each public call asks the SamsungPayGateway for
 * a SamsungPay or CardManager bound to the given Context, stores it in a field and starts one SDK
 * operation. The suspending calls turn the SDK's callback into a Kotlin coroutine result: they
 * hand a CancellableContinuationImpl to a listener object and return either its immediate result
 * or the suspended marker. Bundle keys and most log text are built at run time by decodeChars and
 * decodeString from static tables, using helper methods that are looked up by reflection through
 * ByteTable and cached. reportError is the shared failure path that turns an SDK error code and
 * bundle into a SamsungPaySdkCallbackInfo and resumes the caller with it.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.VisibleForTesting;

import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState;
import com.pelvinex.mobileEnablement.pushProvisioning.w.SamsungPayGateway;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Each instance holds one gateway and the SDK handles it most recently obtained, while every
 * static field is shared by all instances.
 */
public final class SamsungPayHelper {
  // Counters mixed into the string decoders.
  private static int decodeCount;
  /**
   * Starts at 1. Like decodeCount, it is only ever reassigned to a non-negative sum reduced modulo
   * 128, so after its first update it stays in 0..127.
   */
  private static int decodeParity = 1;
  /**
   * Read by decodeString only when byteTable is null. Its entries are unmasked with the same
   * 64-bit constant as the byte entries.
   */
  private static short[] shortTable;
  // Counters mixed into the public calls.
  private static int callCount;
  /**
   * Starts at 1 and, like callCount, only ever takes values reduced modulo 128.
   */
  private static int callParity = 1;
  /**
   * Source characters for decodeChars. Every entry is first mapped through a reflected method, and
   * then a slice is taken from the mapped copy.
   */
  private static char[] charTable = {};
  /**
   * XORed with a fixed 64-bit constant before use. The result, not the stored value, is what
   * shifts position when decodeString indexes its tables.
   */
  private static int tableOffset = -1914950585;
  /**
   * Passed with lengthSeed to the reflected method that yields a string length. When the length
   * has to come from the table, it is also unmasked and added to the table byte.
   */
  private static int tableKey = 288974101;
  /**
   * Handed, together with firstSeed, to the reflected call that produces the first character of a
   * decoded string.
   */
  private static int builderKey = 540963407;
  /**
   * Preferred table for decodeString. When it is null, the short table is read instead.
   */
  private static byte[] byteTable = {};
  /**
   * Source of the SDK handles, the provisioning data and the value mappings that addCard uses.
   */
  @NotNull private final SamsungPayGateway provider;
  /**
   * Replaced on each fetchWalletInfo, fetchStatus, activate and goToUpdatePage call with the
   * instance the gateway returns for that call's Context.
   */
  private SamsungPay samsungPay;
  /**
   * Replaced on each fetchAllCards and addCard call with the gateway's card manager for that
   * Context.
   */
  private CardManager cardManager;

  public SamsungPayHelper(@NotNull SamsungPayGateway provider) {
    this.provider = provider;
  }

  // Body of fetchWalletInfo; args holds the helper, the context and the continuation.
  public static Object fetchWalletInfoImpl(Object[] args, int seed, int negatedSeed, int identityHash) {
    // fetchWalletInfo fixes the positions: helper first, then context, then continuation. Any
    // other order fails these casts with ClassCastException.
    SamsungPayHelper helper = (SamsungPayHelper) args[0];
    Context context = (Context) args[1];
    Continuation continuation = (Continuation) args[2];
    // Resume mode 1 makes the continuation cancellable. Wrapping it with intercepted means a later
    // resume is dispatched through the caller's dispatcher.
    CancellableContinuationImpl<SamsungPaySdkCallbackInfo> cancellableContinuationImpl = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
    // Must run before the continuation reaches any callback, so that cancelling the caller's job
    // is linked to this continuation.
    cancellableContinuationImpl.initCancellability();
    helper.samsungPay = helper.provider.getSamsungPay(context);
    // The three decoded strings are collected here and passed to getWalletInfo as the list of keys
    // to request.
    ArrayList<String> list = new ArrayList<>();
    int firstLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 89;
    // The Android calls used in these arguments act as fixed terms. For example,
    // TextUtils.lastIndexOf on an empty string gives -1, so this delta is -62 - (-1) = -61.
    short firstDelta = (short) (-62 - TextUtils.lastIndexOf("", '0'));
    byte firstMask = (byte) (ImageFormat.getBitsPerPixel(0) + 1);
    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    // The nested ternary reduces the double to its sign (-1, 0 or 1), and that sign is subtracted
    // from the constant.
    int firstSeed = -822548107 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
    float complexToFloat = TypedValue.complexToFloat(0);
    int firstPosition = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1662695158;
    Object[] firstOut = new Object[1];
    decodeString(firstLength, firstDelta, firstMask, firstSeed, firstPosition, firstOut);
    // out[0] is filled by decodeString, and intern returns the canonical String instance for that
    // text.
    list.add(((String) firstOut[0]).intern());
    int secondLength = -89 - TextUtils.getOffsetAfter("", 0);
    short secondDelta = (short) (TextUtils.lastIndexOf("", '0') - 72);
    byte secondMask = (byte) (ViewConfiguration.getJumpTapTimeout() >> 16);
    int secondSeed = Color.rgb(0, 0, 0) - 805770910;
    float scrollFriction = ViewConfiguration.getScrollFriction();
    int secondPosition = 1662695169 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
    Object[] secondOut = new Object[1];
    decodeString(secondLength, secondDelta, secondMask, secondSeed, secondPosition, secondOut);
    list.add(((String) secondOut[0]).intern());
    int thirdLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) - 89;
    short thirdDelta = (short) (TextUtils.getTrimmedLength("") - 101);
    byte thirdMask = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
    int thirdSeed = -822548107 - View.MeasureSpec.makeMeasureSpec(0, 0);
    int thirdPosition = View.MeasureSpec.getMode(0) + 1662695176;
    Object[] thirdOut = new Object[1];
    decodeString(thirdLength, thirdDelta, thirdMask, thirdSeed, thirdPosition, thirdOut);
    list.add(((String) thirdOut[0]).intern());
    SamsungPay samsungPay = helper.samsungPay;
    if (samsungPay == null) {
      callCount = (callParity + 51) % 128;
      samsungPay = null;
    }
    // The callback object is given the continuation and this helper. The caller's result appears
    // only when something later resumes that continuation.
    samsungPay.getWalletInfo(list, new StatusCallback(cancellableContinuationImpl, helper));
    // getResult returns COROUTINE_SUSPENDED while nothing has resumed the continuation yet.
    // Otherwise it returns the resumed value, or throws if it was resumed with an exception or
    // cancelled.
    Object result = cancellableContinuationImpl.getResult();
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      callCount = (callParity + 113) % 128;
      // Only a debug-probe notification, and it does not change the value returned.
      DebugProbesKt.probeCoroutineSuspended(continuation);
    }
    // Example: with callCount at 10, callParity becomes (10 + 85) % 128 = 95. With callCount at
    // 50, the sum 135 wraps to 7.
    callParity = (callCount + 85) % 128;
    return result;
  }

  /**
   * Suspending request for every card. It returns the value that CardListCallback resumes with, or
   * COROUTINE_SUSPENDED if the SDK answers later.
   */
  public final Object fetchAllCards(@NotNull Context context, @NotNull Continuation<? super SamsungPaySdkCallbackInfo> continuation) {
    CancellableContinuationImpl<SamsungPaySdkCallbackInfo> cancellableContinuationImpl = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
    cancellableContinuationImpl.initCancellability();
    // The card manager is obtained for this call's Context before the request bundle is built.
    this.cardManager = provider.getCardManager(context);
    Bundle bundle = new Bundle();
    int[] params = {};
    Object[] out = new Object[1];
    // With reverse set to true, decodeChars reverses the characters before its shift step and
    // writes the key into out[0].
    decodeChars(params, "", true, out);
    // The value stored under the decoded key is the issuer name taken from the gateway's
    // provisioning data.
    bundle.putString(((String) out[0]).intern(), provider.getProvisioningData().getSamsungPayTspIssuerName());
    CardManager manager = this.cardManager;
    if (manager == null) {
      callCount = (callParity + 41) % 128;
      manager = null;
    }
    manager.getAllCards(bundle, new CardListCallback(cancellableContinuationImpl, this));
    // The same suspend-or-return handling as in fetchWalletInfoImpl.
    Object result = cancellableContinuationImpl.getResult();
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      DebugProbesKt.probeCoroutineSuspended(continuation);
    }
    callParity = (callCount + 69) % 128;
    return result;
  }

  /**
   * Asks the SDK for its current status. PushStatusListener receives the continuation and this
   * helper, and the result reaches the caller through that continuation.
   */
  public final Object fetchStatus(@NotNull Context context, @NotNull Continuation<? super SamsungPaySdkCallbackInfo> continuation) {
    CancellableContinuationImpl<SamsungPaySdkCallbackInfo> cancellableContinuationImpl = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
    cancellableContinuationImpl.initCancellability();
    SamsungPay samsungPay = provider.getSamsungPay(context);
    this.samsungPay = samsungPay;
    if (samsungPay == null) {
       samsungPay = null;
    }

    samsungPay.getSamsungPayStatus(new PushStatusListener(cancellableContinuationImpl, this));
    Object result = cancellableContinuationImpl.getResult();
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
       callCount = (callParity + 79) % 128;
       DebugProbesKt.probeCoroutineSuspended(continuation);
       callCount = (callParity + 31) % 128;
    }

    return result;
  }

  /**
   * Fire-and-forget. It logs a decoded message, then asks the SDK to activate, and nothing is
   * returned or awaited.
   */
  public final void activate(@NotNull Context context) {
    Logger logger = Logger.INSTANCE;
    int[] params = {};
    Object[] out = new Object[1];
    decodeChars(params, "", true, out);
    // The log text is decoded the same way as the bundle key in fetchAllCards.
    logger.log(((String) out[0]).intern());
    SamsungPay samsungPay = provider.getSamsungPay(context);
    this.samsungPay = samsungPay;
    if (samsungPay == null) {
       int counter = callParity + 59;
       callCount = counter % 128;
       if (counter % 2 != 0) {
          throw null;
       }
       samsungPay = null;
    }

    samsungPay.activateSamsungPay();
    callCount = (callParity + 89) % 128;
  }

  /**
   * Fire-and-forget. It logs a decoded message, then asks the SDK to open its update page for the
   * given Context.
   */
  public final void goToUpdatePage(@NotNull Context context) {
    callParity = (callCount + 115) % 128;
    Logger logger = Logger.INSTANCE;
    int lengthSeed = AndroidCharacter.getMirror('0') - 137;
    short delta = (short) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 38);
    byte mask = (byte) (ViewConfiguration.getFadingEdgeLength() >> 16);
    int firstSeed = -822548144 - android.os.Process.getGidForName("");
    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    // The sign of the elapsed CPU time (-1, 0 or 1) is subtracted, so a positive CPU time lowers
    // the position by one.
    int position = 1662695234 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
    Object[] out = new Object[1];
    decodeString(lengthSeed, delta, mask, firstSeed, position, out);
    logger.log(((String) out[0]).intern());
    SamsungPay samsungPay = provider.getSamsungPay(context);
    this.samsungPay = samsungPay;
    if (samsungPay == null) {
      callParity = (callCount + 65) % 128;
      samsungPay = null;
    }
    // Uses the handle just stored in the samsungPay field, so later calls see the same instance
    // until another call replaces it.
    samsungPay.goToUpdatePage();
  }

  /**
   * Builds an AddCardInfo from the token and from the gateway's mappings of cardType and
   * tokenProvider. It then starts the SDK add-card flow, and AddCardResultListener resumes the
   * continuation with the outcome.
   */
  public final Object addCard(@NotNull String token, @NotNull String cardType, @NotNull String tokenProvider, @NotNull Context context, @NotNull Continuation<? super SamsungPaySdkCallbackInfo> continuation) {
    CancellableContinuationImpl<SamsungPaySdkCallbackInfo> cancellableContinuationImpl = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
    cancellableContinuationImpl.initCancellability();
    Bundle cardInfo = new Bundle();
    int lengthSeed = (ViewConfiguration.getEdgeSlop() >> 16) - 89;
    short delta = (short) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 101);
    byte mask = (byte) TextUtils.getTrimmedLength("");
    int firstSeed = -822548114 - TextUtils.getCapsMode("", 0, 0);
    int position = 1662695217 + TextUtils.getOffsetAfter("", 0);
    Object[] out = new Object[1];
    decodeString(lengthSeed, delta, mask, firstSeed, position, out);
    // The token is the only entry in the card-info bundle, and it is stored under a decoded key.
    cardInfo.putString(((String) out[0]).intern(), token);
    // transformValue maps cardType and fetchValue maps tokenProvider. Both are called again below
    // for the log lines, separately from the values placed here.
    AddCardInfo addCardInfo = new AddCardInfo(provider.transformValue(cardType), provider.fetchValue(tokenProvider), cardInfo);
    this.cardManager = provider.getCardManager(context);
    Logger logger = Logger.INSTANCE;
    // The token itself is never logged, only a fixed mask. The card type and token provider are
    // logged with their mapped values.
    logger.log("SamsungPay: token  = ***");
    logger.log("SamsungPay: cardType for " + cardType + " = " + provider.transformValue(cardType));
    logger.log("SamsungPay: tokenProvider for " + tokenProvider + " = " + provider.fetchValue(tokenProvider));
    CardManager manager = this.cardManager;
    if (manager == null) {
       int counter = callParity + 67;
       callCount = counter % 128;
       if (counter % 2 != 0) {
          int crash = 15 / 0;
       }
       manager = null;
    }

    // The listener gets only the continuation. Unlike the other callbacks, it is not handed this
    // helper.
    manager.addCard(addCardInfo, new AddCardResultListener(cancellableContinuationImpl));
    Object result = cancellableContinuationImpl.getResult();
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
       callParity = (callCount + 57) % 128;
       DebugProbesKt.probeCoroutineSuspended(continuation);
       callCount = (callParity + 13) % 128;
    }

    return result;
  }

  // Decodes an obfuscated string from the packed char table into out[0].
  private static void decodeChars(int[] params, String mask, boolean reverse, Object[] out) {
    // Any failure inside, including one raised by a reflected method, reaches the outer catch and
    // leaves unchecked through rethrow.
    try {
      Object maskSource = mask;
      // A non-null mask is turned into one ISO-8859-1 byte per character. A null mask skips the
      // per-character masking pass below.
      if (mask != null) {
        int counter = decodeCount + 105;
        decodeParity = counter % 128;
        if (counter % 2 == 0) {
          mask.getBytes("ISO-8859-1");
          throw null;
        }
        maskSource = mask.getBytes("ISO-8859-1");
      }
      byte[] maskBytes = (byte[]) maskSource;
      DecodeState state = new DecodeState();
      // params must hold at least four entries. start and length select the slice of the table,
      // shift is subtracted from every character at the end, and rotation rotates the slice.
      int start = params[0];
      int length = params[1];
      int shift = params[2];
      int rotation = params[3];
      char[] table = charTable;
      Class<Integer> intType = int.class;
      Throwable failure;
      // The labelled block has two exits: a normal return once out[0] is set, or a break when a
      // reflected call fails, which falls through to rethrowing that failure.
      decode: {
        // Each table character is mapped through a reflected single-int method that is looked up
        // once and cached under a fixed integer key. The mapped copy then replaces table for the
        // rest of the decode.
        if (table != null) {
          int tableLength = table.length;
          char[] decodedTable = new char[tableLength];
          for (int index = 0; index < tableLength; index++) {
            char value = table[index];
            char charValue;
            try {
              Object[] args = {(int) value};
              Map cache = ByteTable.methodCache;
              Object method = cache.get(880768612);
              if (method == null) {
                method = ((Class) ByteTable.loadClass(ViewConfiguration.getMaximumFlingVelocity() >> 16,
                    48 - TextUtils.lastIndexOf("", '0', 0),
                    (char) (Drawable.resolveOpacity(0, 0) + 5569))).getMethod("", intType);
                cache.put(880768612, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            decodedTable[index] = charValue;
          }
          decodeCount = (decodeParity + 49) % 128;
          table = decodedTable;
        }
        char[] chars = new char[length];
        // Throws if start + length goes past the end of the table, and the error surfaces through
        // the outer catch.
        System.arraycopy(table, start, chars, 0, length);
        // Characters whose mask byte is 1 go through one cached two-int method, and all others go
        // through a different one. Both methods receive the current character and the previously
        // produced one, so each output depends on the one before it.
        if (maskBytes != null) {
          int counter = decodeParity + 57;
          decodeCount = counter % 128;
          char[] masked;
          int first;
          if (counter % 2 != 0) {
            masked = new char[length];
            first = 1;
          } else {
            masked = new char[length];
            first = 0;
          }
          state.index = first;
          // Starts as the zero character, so the first masked character is computed against 0.
          char previous = '\0';
          while (true) {
            int index = state.index;
            if (index >= length) {
              chars = masked;
              break;
            }
            int step = decodeCount + 71;
            int parity = step % 128;
            decodeParity = parity;
            if (step % 2 == 0 ? maskBytes[index] == 1 : maskBytes[index] == 1) {
              parity += 45;
              decodeCount = parity % 128;
              if (parity % 2 != 0) {
                char current = chars[index];
                char charValue;
                try {
                  Object[] args = new Object[2];
                  args[1] = (int) previous;
                  args[0] = (int) current;
                  Map cache = ByteTable.methodCache;
                  Object method = cache.get(-1498877757);
                  if (method == null) {
                    method = ((Class) ByteTable.loadClass(-1 - MotionEvent.axisFromString(""),
                        49 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                        (char) (5569 - (ViewConfiguration.getMinimumFlingVelocity() >> 16))))
                        .getMethod("", intType, intType);
                    cache.put(-1498877757, method);
                  }
                  charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                  failure = e;
                  break decode;
                }
                masked[index] = charValue;
                throw null;
              }
              char current = chars[index];
              char charValue;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) current;
                Map cache = ByteTable.methodCache;
                Object method = cache.get(-1498877757);
                if (method == null) {
                  int classIndex = TextUtils.lastIndexOf("", '0', 0) + 1;
                  float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                  long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                  method = ((Class) ByteTable.loadClass(classIndex,
                      49 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                      (char) (5570
                      - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1))))
                      .getMethod("", intType, intType);
                  cache.put(-1498877757, method);
                }
                charValue = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break decode;
              }
              masked[index] = charValue;
            } else {
              char current = chars[index];
              char charValue;
              try {
                Object[] args = new Object[2];
                args[1] = (int) previous;
                args[0] = (int) current;
                Map cache = ByteTable.methodCache;
                Object method = cache.get(1908585858);
                if (method == null) {
                  method = ((Class) ByteTable.loadClass(ExpandableListView.getPackedPositionType(0L),
                      KeyEvent.keyCodeFromString("") + 49,
                      (char) (5569 - (ViewConfiguration.getTouchSlop() >> 8))))
                      .getMethod("", intType, intType);
                  cache.put(1908585858, method);
                }
                charValue = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break decode;
              }
              masked[index] = charValue;
            }
            // The next step is chained to the value just written. Nothing else here changes
            // state.index, so the loop ends only if the reflected call on state moves it forward
            // to length.
            previous = masked[state.index];
            try {
              Object[] args = new Object[2];
              args[1] = state;
              args[0] = state;
              Map cache = ByteTable.methodCache;
              Object method = cache.get(-2034608640);
              if (method == null) {
                float maxVolume = AudioTrack.getMaxVolume();
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                method = ((Class) ByteTable.loadClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1,
                    50 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                    (char) (5568 - TextUtils.indexOf("", '0', 0))))
                    .getMethod("", Object.class, Object.class);
                cache.put(-2034608640, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
          }
        }
        if (rotation > 0) {
          int counter = decodeCount + 125;
          decodeParity = counter % 128;
          if (counter % 2 == 0) {
            char[] rotated = new char[length];
            System.arraycopy(chars, 0, rotated, 1, length);
            System.arraycopy(rotated, 0, chars, length << rotation, rotation);
            System.arraycopy(rotated, rotation, chars, 1, length / rotation);
          } else {
            char[] rotated = new char[length];
            System.arraycopy(chars, 0, rotated, 0, length);
            // This branch rotates the slice left by rotation places. With length 5 and rotation 2,
            // split is 3, so abcde becomes cdeab. A rotation larger than length makes split
            // negative, and arraycopy then throws.
            int split = length - rotation;
            System.arraycopy(rotated, 0, chars, split, rotation);
            System.arraycopy(rotated, rotation, chars, 0, split);
          }
        }
        // Builds a reversed copy, so abc becomes cba. state.index is reused as the loop counter.
        if (reverse) {
          char[] reversed = new char[length];
          state.index = 0;
          while (true) {
            int position = state.index;
            if (position >= length) {
              break;
            }
            reversed[position] = chars[length - position - 1];
            position++;
            state.index = position;
          }
          chars = reversed;
        }
        // Every character is lowered by params[2], which equals shift, so 'd' with shift 3 becomes
        // 'a'. Char arithmetic wraps, so a character below shift turns into a high code unit.
        if (shift > 0) {
          decodeCount = (decodeParity + 111) % 128;
          state.index = 0;
          while (true) {
            int position = state.index;
            if (position >= length) {
              break;
            }
            chars[position] -= params[2];
            position++;
            state.index = position;
          }
        }
        out[0] = new String(chars);
        return;
      }
      // A reflected call wraps its own exception in InvocationTargetException, so the cause is
      // thrown when present to surface the original error.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      // rethrow lets a checked Throwable leave this method without a throws clause.
      throw rethrow(thrown);
    }
  }

  // Decodes an obfuscated string from the byte or short table into out[0].
  private static void decodeString(int lengthSeed, short delta, byte mask, int firstSeed, int position, Object[] out) {
    try {
      DecodeState state = new DecodeState();
      StringBuilder builder = new StringBuilder();
      // lengthSeed and tableKey go to a cached reflected two-int method whose result is the string
      // length. A result of -1 means the length must be read from a table instead.
      int key = tableKey;
      Throwable failure;
      decode: {
        Object[] args;
        Map cache;
        Object method;
        try {
          args = new Object[2];
          args[1] = key;
          args[0] = lengthSeed;
          cache = ByteTable.methodCache;
          method = cache.get(1623483640);
        } catch (Throwable e) {
          failure = e;
          break decode;
        }
        Class<Integer> intType = int.class;
        int count;
        try {
          if (method == null) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            method = ((Class) ByteTable.loadClass((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1,
                TextUtils.getTrimmedLength("") + 49,
                (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 5569)))
                .getMethod("", intType, intType);
            cache.put(1623483640, method);
          }
          count = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          failure = e;
          break decode;
        }
        // fromTable is 1 only in that -1 case, and it is also added to the starting offset below.
        int fromTable;
        if (count == -1) {
          fromTable = 1;
        } else {
          fromTable = 0;
        }
        if (fromTable == 1) {
          int counter = decodeCount;
          decodeParity = (counter + 123) % 128;
          // The mapped copy only decides whether the byte path or the short path is taken. The
          // length byte itself is read from the unmapped byteTable.
          byte[] bytes = SamsungPayHelper.byteTable;
          if (bytes != null) {
            int length = bytes.length;
            byte[] decoded = new byte[length];
            counter += 27;
            decodeParity = counter % 128;
            for (int index = 0; index < length; index++) {
              decodeCount = (decodeParity + 87) % 128;
              byte value = bytes[index];
              byte byteValue;
              try {
                Object[] tableArgs = {(int) value};
                Map tableCache = ByteTable.methodCache;
                Object tableMethod = tableCache.get(880679239);
                if (tableMethod == null) {
                  tableMethod = ((Class) ByteTable.loadClass(ViewConfiguration.getMaximumDrawingCacheSize() >> 24,
                      49 - Drawable.resolveOpacity(0, 0),
                      (char) (5569 - TextUtils.getTrimmedLength("")))).getMethod("", intType);
                  tableCache.put(880679239, tableMethod);
                }
                byteValue = (Byte) ((Method) tableMethod).invoke(null, tableArgs);
              } catch (Throwable e) {
                failure = e;
                break decode;
              }
              decoded[index] = byteValue;
            }
            bytes = decoded;
          }
          if (bytes != null) {
            byte[] rawBytes = SamsungPayHelper.byteTable;
            int offset = tableOffset;
            int tableIndex;
            try {
              Object[] tableArgs = new Object[2];
              tableArgs[1] = offset;
              tableArgs[0] = position;
              Map tableCache = ByteTable.methodCache;
              Object tableMethod = tableCache.get(1623483640);
              if (tableMethod == null) {
                tableMethod = ((Class) ByteTable.loadClass(android.os.Process.myTid() >> 22,
                    49 - TextUtils.getCapsMode("", 0, 0), (char) (Color.alpha(0) + 5569)))
                    .getMethod("", intType, intType);
                tableCache.put(1623483640, tableMethod);
              }
              // The table index comes from position and tableOffset, through the same cached
              // method that produced the length.
              tableIndex = (Integer) ((Method) tableMethod).invoke(null, tableArgs);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            // The table byte and tableKey are each unmasked with the 64-bit constant, then summed
            // and narrowed to a byte, so a length read this way lies in -128..127.
            count = (byte) ((byte) (int) (rawBytes[tableIndex] ^ 0x6d7ba5491139654dL)
                + (int) (tableKey ^ 0x6d7ba5491139654dL));
          } else {
            count = (short) ((short) (int) (shortTable[position + (int) (tableOffset ^ 0x6d7ba5491139654dL)] ^ 0x6d7ba5491139654dL)
                + (int) (tableKey ^ 0x6d7ba5491139654dL));
          }
        }
        // A length of zero or less skips everything below, and the result is an empty string.
        if (count > 0) {
          // Worked example: with position 10, length 4, an unmasked tableOffset of 5 and fromTable
          // 1, the offset starts at 10 + 4 - 2 + 5 + 1 = 18.
          state.offset = position + count - 2 + (int) (tableOffset ^ 0x6d7ba5491139654dL) + fromTable;
          int seedKey = SamsungPayHelper.builderKey;
          Object first;
          try {
            // The first character comes from a reflected four-argument call given state,
            // firstSeed, builderKey and the builder. What gets appended afterwards is
            // state.current, so that call is what sets it.
            Object[] firstArgs = new Object[4];
            firstArgs[3] = builder;
            firstArgs[2] = seedKey;
            firstArgs[1] = firstSeed;
            firstArgs[0] = state;
            Map firstCache = ByteTable.methodCache;
            Object firstMethod = firstCache.get(306792026);
            if (firstMethod == null) {
              firstMethod = ((Class) ByteTable.loadClass(View.resolveSizeAndState(0, 0, 0),
                  49 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                  (char) (TextUtils.indexOf("", "") + 5569)))
                  .getMethod("", Object.class, intType, intType, Object.class);
              firstCache.put(306792026, firstMethod);
            }
            first = ((Method) firstMethod).invoke(null, firstArgs);
          } catch (Throwable e) {
            failure = e;
            break decode;
          }
          ((StringBuilder) first).append(state.current);
          state.previous = state.current;
          // This unmasked copy only selects the byte path. The loop reads and unmasks byteTable
          // entries directly.
          byte[] bytes = SamsungPayHelper.byteTable;
          if (bytes != null) {
            int length = bytes.length;
            byte[] decoded = new byte[length];
            for (int index = 0; index < length; index++) {
              decoded[index] = (byte) (int) (bytes[index] ^ 0x6d7ba5491139654dL);
            }
            bytes = decoded;
          }
          int index;
          int useBytes;
          if (bytes != null) {
            index = 1;
            useBytes = 1;
          } else {
            index = 1;
            useBytes = 0;
          }
          // Starts at 1 because the first character is already in the builder, so a positive count
          // yields exactly count characters.
          while (true) {
            state.index = index;
            if (state.index >= count) {
              break;
            }
            int counter = decodeCount;
            decodeParity = (counter + 121) % 128;
            if (useBytes != 0) {
              counter += 63;
              decodeParity = counter % 128;
              char next;
              if (counter % 2 == 0) {
                byte value = (byte) (int) (SamsungPayHelper.byteTable[state.offset = state.offset] ^ 0x6d7ba5491139654dL);
                next = (char) (state.previous >> ((byte) (value >> delta) ^ mask));
              } else {
                // Each following character is the previous one plus the table entry adjusted by
                // delta and mask. The offset moves down one entry per character.
                byte value = (byte) (int) (SamsungPayHelper.byteTable[state.offset--] ^ 0x6d7ba5491139654dL);
                next = (char) (state.previous + ((byte) (value + delta) ^ mask));
              }
              state.current = next;
            } else {
              // The short path applies the same step to 16-bit entries, also walking the offset
              // downward.
              short value = (short) (int) (shortTable[state.offset--] ^ 0x6d7ba5491139654dL);
              state.current = (char) (state.previous + ((short) (value + delta) ^ mask));
            }
            builder.append(state.current);
            state.previous = state.current;
            index = state.index + 1;
          }
        }
        // builder holds the first character and every one appended in the loop, or nothing if the
        // length was not positive.
        out[0] = builder.toString();
        return;
      }
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public final Object fetchWalletInfo(@NotNull Context context, @NotNull Continuation<? super SamsungPaySdkCallbackInfo> continuation) {
    // Packs this, the context and the continuation in the order fetchWalletInfoImpl reads them,
    // with two fixed seeds and this object's identity hash.
    return fetchWalletInfoImpl(new Object[]{this, context, continuation}, -166852706, 166852706, System.identityHashCode(this));
  }

  // Logs a Samsung Pay failure and resumes the continuation with an error result.
  @VisibleForTesting(otherwise = 2)
  public final void reportError(int errorCode, @Nullable Bundle bundle, @NotNull Continuation<? super SamsungPaySdkCallbackInfo> continuation,
      @NotNull String source) {
    // Every bundle lookup key is rebuilt by decodeString. With a null bundle, all four looked-up
    // values stay null.
    Logger logger = Logger.INSTANCE;
    Integer reason = null;
    String reasonMessage;
    if (bundle != null) {
      long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
      int lengthSeed = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 90;
      short delta = (short) (MotionEvent.axisFromString("") + 77);
      byte mask = (byte) (android.os.Process.myPid() >> 22);
      int firstSeed = View.getDefaultSize(0, 0) - 822548125;
      double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
      int position = 1662695188 + (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
      Object[] out = new Object[1];
      decodeString(lengthSeed, delta, mask, firstSeed, position, out);
      // Bundle.getString gives null when the key is absent.
      reasonMessage = bundle.getString(((String) out[0]).intern());
    } else {
      reasonMessage = null;
    }
    Integer errorReason;
    if (bundle != null) {
      int lengthSeed = -89 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
      short delta = (short) (-45 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
      byte mask = (byte) Color.alpha(0);
      long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
      int firstSeed = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) - 822548124;
      int position = TextUtils.lastIndexOf("", '0', 0) + 1662695207;
      Object[] out = new Object[1];
      decodeString(lengthSeed, delta, mask, firstSeed, position, out);
      // Bundle.getInt returns 0 for an absent key, so a bundle without that key logs a reason of 0
      // rather than null.
      errorReason = bundle.getInt(((String) out[0]).intern());
    } else {
      errorReason = null;
    }
    // The log carries the caller-supplied source label, so each callback site can be told apart.
    logger.log("SamsungPay: " + source + ": error code = " + errorCode + "\n                         , errorReasonMsg =  "
        + reasonMessage + "\n                        , errorReason =  " + errorReason);
    Integer boxedCode = errorCode;
    // The readable name for the code comes from the SpayStatusNames singleton.
    String codeName = SpayStatusNames.getInstance().getName(errorCode);
    String message;
    if (bundle != null) {
      int lengthSeed = (android.os.Process.myPid() >> 22) - 89;
      short delta = (short) ((ViewConfiguration.getEdgeSlop() >> 16) + 76);
      byte mask = (byte) Drawable.resolveOpacity(0, 0);
      int firstSeed = -822548125 - ExpandableListView.getPackedPositionGroup(0L);
      int position = 1662695187 - TextUtils.indexOf("", '0', 0);
      Object[] out = new Object[1];
      decodeString(lengthSeed, delta, mask, firstSeed, position, out);
      // The message and reason used in the description are looked up again under separately
      // decoded keys, rather than reusing the values logged above.
      message = bundle.getString(((String) out[0]).intern());
    } else {
      message = null;
    }
    if (bundle != null) {
      int lengthSeed = -89 - TextUtils.indexOf("", "", 0, 0);
      short delta = (short) (-45 - (android.os.Process.myTid() >> 22));
      byte mask = (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
      int firstSeed = -822548125 - TextUtils.indexOf("", "");
      int position = 1662695206 - Color.red(0);
      Object[] out = new Object[1];
      decodeString(lengthSeed, delta, mask, firstSeed, position, out);
      reason = bundle.getInt(((String) out[0]).intern());
    }
    // Example: a code named X with a null bundle gives the description "X, null, null", because
    // string concatenation prints null.
    String description = codeName + ", " + message + ", " + reason;
    // The result carries the error code, the description, an empty list and three null fields.
    // resumeWith delivers it as a normal value, not as an exception.
    continuation.resumeWith(new SamsungPaySdkCallbackInfo(boxedCode, description, new ArrayList<>(), null, null, null));
  }

  /**
   * Casting to the type parameter makes the compiler treat the throw as unchecked. The method
   * always throws, and its RuntimeException return type lets callers write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
