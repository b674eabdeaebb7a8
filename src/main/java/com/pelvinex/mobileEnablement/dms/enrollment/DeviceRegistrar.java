/*
 * Registers a device with the DMS backend and keeps its access token in the crypto client named by
 * the environment configuration. requestCode builds an enrolment request and sends it through
 * EnrollmentClient; setActive authenticates through AuthenticationClient and hands the response
 * header and details to DeviceEnrollment; endSession fetches authentication details and stores
 * them as a device AccessToken through setCallback. requestCode, startSession and setActive first
 * check whether a token is already stored, and a supplied CustomKeyManager makes requestCode and
 * setActive skip their network calls. The suspending methods run as explicit state machines whose
 * state lives in the three inner continuation classes, and their log texts and one header name are
 * produced at run time by decodeString.
 */
package com.pelvinex.mobileEnablement.dms.enrollment;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.crypto.cipher.BlockCipher;
import com.pelvinex.mobileEnablement.service2.AccessToken;
import com.pelvinex.mobileEnablement.crypto.CryptoClientRegistry;
import com.pelvinex.mobileEnablement.service2.TokenInfo;
import com.pelvinex.mobileEnablement.dms.VerificationService;
import com.pelvinex.mobileEnablement.dms.auth.DeviceAuthService;
import com.pelvinex.mobileEnablement.dms.device.AuthenticationClient;
import com.pelvinex.mobileEnablement.dms.device.EnrollmentClient;
import com.pelvinex.mobileEnablement.dms.DmsProvider.CustomKeyManager;
import com.pelvinex.mobileEnablement.device.StringDecoder;
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationDetails;
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationRequest;
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollRequest;
import com.pelvinex.mobileEnablement.dms.model.DeviceEnrollResponse;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileEnablement.service.utils.NetworkResults;
import okhttp3.Headers;
import com.pelvinex.mobileFoundation.dataProvider.Logger;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * <p>
 * DeviceRegistrar implements VerificationService interface
 * to manage device registration with DMS. Using {@link EnrollmentClient} and {@link AuthenticationClient}
 * to perform API calls for device enrolment and authentication.
 * <p>
 * Before making API request, it checks if a pre-existing registration data was provided through
 * {@link CustomKeyManager} or existing registration data exists, if so, do not register again, else
 * proceed.
 */
public final class DeviceRegistrar implements VerificationService {
   /**
    * Supplies the crypto client id used both to read the stored token and to write a new one.
    */
   private final EnvironmentConfiguration environment;
   /**
    * Builds the enrolment and authentication requests and consumes their responses; every network
    * result ends up here.
    */
   private final DeviceEnrollment requestHelper;
   private final EnrollmentClient enrollmentClient;
   private final AuthenticationClient authenticationClient;
   private final DeviceAuthService detailsProvider;
   /**
    * Optional; when present, requestCode returns without enrolling and setActive registers its
    * session key manager instead of authenticating.
    */
   private final CustomKeyManager existingRegistration;
   /**
    * Source bytes read by decodeEncodedChunk; assigned by initEncodedBytes during class
    * initialisation.
    */
   private static byte[] nameBytes;
   private static int nameSeed;
   private static int decodeCounter;
   private static int decodeSeed;
   private static int branchCounter;
   private static int branchSeed;
   /**
    * Each entry is mapped through a reflectively loaded int-to-int method before decodeString uses
    * the results as its round key.
    */
   private static int[] keySchedule;

   static {
      // Runs before the counters are set so nameBytes is assigned before any decode helper reads
      // its length.
      initEncodedBytes();
      decodeCounter = 0;
      decodeSeed = 1;
      branchCounter = 0;
      branchSeed = 1;
      keySchedule = new int[]{};
   }

   /**
    * Constructor.
    *
    * @param environment          EnvironmentConfiguration.
    * @param requestHelper        DeviceEnrollment.
    * @param enrollmentClient     EnrollmentClient.
    * @param authenticationClient AuthenticationClient.
    * @param detailsProvider      DeviceAuthService.
    * @param existingRegistration CustomKeyManager.
    */
   public DeviceRegistrar(@NotNull
                          final EnvironmentConfiguration environment,
                          @NotNull
                          final DeviceEnrollment requestHelper,
                          @NotNull
                          final EnrollmentClient enrollmentClient,
                          @NotNull
                          final AuthenticationClient authenticationClient,
                          @NotNull
                          final DeviceAuthService detailsProvider,
                          @Nullable
                          final CustomKeyManager existingRegistration) {
      this.environment = environment;
      this.requestHelper = requestHelper;
      this.enrollmentClient = enrollmentClient;
      this.authenticationClient = authenticationClient;
      this.detailsProvider = detailsProvider;
      this.existingRegistration = existingRegistration;
      // The custom device identifier reaches StringDecoder at construction, before any
      // registration call on this instance runs.
      if (existingRegistration != null) {
         StringDecoder.INSTANCE.setIdentity(existingRegistration.getCustomDeviceIdentifierClient());
      }
   }

   /**
    * Reads the token of the environment's crypto client; any exception from the lookup or the read
    * becomes null, so a missing or failing client counts as having no stored credentials.
    */
   private AccessToken readStoredCredentials() {
      branchCounter = (branchSeed + 27) % 128;
      AccessToken toKenInfo;
      try {
         toKenInfo = CryptoClientRegistry.INSTANCE.getClient(this.environment.getCryptoClientId()).getToken();
      } catch (Exception e) {
         toKenInfo = null;
      }
      branchSeed = (branchCounter + 1) % 128;
      return toKenInfo;
   }

   /**
    * Returns whether an access token is already stored for the crypto client.
    */
   private boolean isCryptoClientReady() {
      // A non-null token means the device is treated as registered, and every caller then skips
      // its network call.
      if (readStoredCredentials() != null) {
         branchCounter = (branchSeed + 85) % 128;
         return true;
      }
      int step = branchSeed + 69;
      branchCounter = step % 128;
      if (step % 2 != 0) {
         throw null;
      }
      return false;
   }

   /**
    * <p>
    * Note: In case of custom key registration or if registration data already exists,
    * RequestCode will not be sent to DMS.
    *
    * @see VerificationService#requestCode(String, String, Continuation)
    */
   @Override
   public Object requestCode(@NotNull String identifier, @Nullable String additionalData,
                             @NotNull Continuation<? super Unit> continuation) {
      // Reuses the given continuation only when it is this method's own state object with the sign
      // bit of label set, which invokeSuspend sets before re-entering; clearing the bit restores
      // the resume point in label. Any other continuation is a new caller and gets a fresh state
      // object wrapping it.
      RequestCodeContinuation state;
      resume: {
         if (continuation instanceof RequestCodeContinuation) {
            state = (RequestCodeContinuation) continuation;
            int pending = state.label;
            if ((pending & Integer.MIN_VALUE) != 0) {
               state.label = pending - Integer.MIN_VALUE;
               break resume;
            }
         }
         state = new RequestCodeContinuation(continuation);
      }
      Object result = state.result;
      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      // Label 0 is the first entry and 1 the return after enroll suspended; any other value is an
      // invalid state and raises IllegalStateException.
      int label = state.label;
      DeviceRegistrar deviceRegistrar;
      if (label != 0) {
         if (label != 1) {
            int[] encoded = {};
            int length = 47 - Color.green(0);
            Object[] out = new Object[1];
            decodeString(encoded, length, out);
            String message = ((String) out[0]).intern();
            throw new IllegalStateException(message);
         }
         // On resumption the instance comes from state.registrar, and throwOnFailure rethrows if
         // enroll completed with an exception.
         deviceRegistrar = (DeviceRegistrar) state.registrar;
         ResultKt.throwOnFailure(result);
         branchSeed = (branchCounter + 93) % 128;
      } else {
         ResultKt.throwOnFailure(result);
         Logger logger = Logger.INSTANCE;
         int[] encoded = {};
         int length = 14 - TextUtils.indexOf("", "", 0, 0);
         Object[] out = new Object[1];
         decodeString(encoded, length, out);
         logger.log(((String) out[0]).intern());
         // A stored token ends the call after logging, so no enrolment request is sent.
         if (this.isCryptoClientReady()) {
            int step = branchSeed + 11;
            branchCounter = step % 128;
            if (step % 2 != 0) {
               int[] readyEncoded = {};
               int readyLength = 27 % TextUtils.lastIndexOf("", 'G', 1, 1);
               Object[] readyOut = new Object[1];
               decodeString(readyEncoded, readyLength, readyOut);
               logger.log(((String) readyOut[0]).intern());
               return Unit.INSTANCE;
            }
            int[] readyEncoded = {};
            int readyLength = 46 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] readyOut = new Object[1];
            decodeString(readyEncoded, readyLength, readyOut);
            logger.log(((String) readyOut[0]).intern());
            return Unit.INSTANCE;
         }
         // A custom key registration also skips enrolment, here without logging anything.
         if (this.existingRegistration != null) {
            return Unit.INSTANCE;
         }
         DeviceEnrollRequest request = requestHelper.createEnrollRequest(identifier, additionalData);
         EnrollmentClient enrollmentClient = this.enrollmentClient;
         // registrar and label must be saved before enroll is called, because a suspended enroll
         // comes back through invokeSuspend, which re-enters this method with only the state
         // object.
         state.registrar = this;
         state.label = 1;
         result = enrollmentClient.enroll(request, state);
         // COROUTINE_SUSPENDED is passed up unchanged and the rest runs on resumption; any other
         // value means enroll finished at once and the result is handled directly below.
         if (result == suspended) {
            return suspended;
         }
         deviceRegistrar = this;
      }
      // The immediate and resumed paths meet here; unwrapOrThrow turns a failed NetworkResult into
      // an exception, so handleEnrollResponse only ever receives a successful response.
      DeviceEnrollResponse response = (DeviceEnrollResponse) NetworkResults.unwrapOrThrow((NetworkResult) result);
      deviceRegistrar.requestHelper.handleEnrollResponse(response);
      return Unit.INSTANCE;
   }

   /**
    * <p>
    * Note: If an access token is already stored, the device is treated as already registered
    * and nothing is saved.
    *
    * @see VerificationService#startSession(String, String, String, String, String, Continuation)
    */
   @Override
   public Object startSession(@NotNull String availabilityFlag, @NotNull String identifier,
                              @NotNull String reference, @NotNull String name,
                              @Nullable String serialisedCustomKeyData,
                              @NotNull Continuation<? super Unit> continuation) {
      // Runs without suspending: the continuation is never handed to another call and every path
      // returns Unit.
      branchCounter = (branchSeed + 5) % 128;
      Logger logger = Logger.INSTANCE;
      logger.log("deviceAlreadyRegistered " + availabilityFlag + " " + identifier);
      // With a token already stored, only a message is logged and onDeviceAlreadyRegistered is
      // never reached.
      if (isCryptoClientReady()) {
         int step = branchCounter + 83;
         branchSeed = step % 128;
         if (step % 2 == 0) {
            int[] encoded = {};
            int length = ViewConfiguration.getJumpTapTimeout() - 36;
            Object[] out = new Object[1];
            decodeString(encoded, length, out);
            logger.log(((String) out[0]).intern());
            return Unit.INSTANCE;
         }
         int[] encoded = {};
         int length = (ViewConfiguration.getJumpTapTimeout() >> 16) + 56;
         Object[] out = new Object[1];
         decodeString(encoded, length, out);
         logger.log(((String) out[0]).intern());
         return Unit.INSTANCE;
      }
      // Passes all five arguments through unchanged, including the nullable serialised custom key
      // data.
      this.requestHelper.onDeviceAlreadyRegistered(availabilityFlag, identifier, reference, name, serialisedCustomKeyData);
      return Unit.INSTANCE;
   }

   /**
    * @see VerificationService#endSession(Continuation)
    */
   @Override
   public Object endSession(@NotNull Continuation<? super Unit> continuation) {
      // Same resume protocol as requestCode: the sign bit on label marks re-entry from
      // EndSessionContinuation.
      EndSessionContinuation state;
      resume: {
         if (continuation instanceof EndSessionContinuation) {
            state = (EndSessionContinuation) continuation;
            int pending = state.label;
            if ((pending & Integer.MIN_VALUE) != 0) {
               branchCounter = (branchSeed + 59) % 128;
               state.label = pending - Integer.MIN_VALUE;
               break resume;
            }
         }
         state = new EndSessionContinuation(continuation);
      }
      Object result = state.result;
      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      int label = state.label;
      DeviceRegistrar deviceRegistrar;
      if (label != 0) {
         if (label != 1) {
            int[] encoded = {};
            int length = 46 - ImageFormat.getBitsPerPixel(0);
            Object[] out = new Object[1];
            decodeString(encoded, length, out);
            String message = ((String) out[0]).intern();
            throw new IllegalStateException(message);
         }
         deviceRegistrar = (DeviceRegistrar) state.registrar;
         ResultKt.throwOnFailure(result);
      } else {
         ResultKt.throwOnFailure(result);
         DeviceAuthService deviceAuthService = this.detailsProvider;
         state.registrar = this;
         state.label = 1;
         // Suspending call; registrar and label 1 are stored first so a later resumption continues
         // at the unwrap below.
         result = deviceAuthService.fetchAuthenticationDetails(state);
         if (result == suspended) {
            int step = branchSeed + 89;
            branchCounter = step % 128;
            if (step % 2 != 0) {
               int trap = 69 / 0;
            }
            return suspended;
         }
         deviceRegistrar = this;
      }
      // unwrapOrThrow raises on a failed fetch, so in that case no token is stored.
      DeviceAuthenticationDetails deviceAuthenticationDetails =
               (DeviceAuthenticationDetails) NetworkResults.unwrapOrThrow((NetworkResult) result);
      String accessToken = deviceAuthenticationDetails.getAccessToken();
      long expiresIn = deviceAuthenticationDetails.getExpiresIn();
      TokenInfo tokenInfo = TokenInfo.DEVICE;
      // expiresIn is multiplied by 1000 and added to the current time in milliseconds, so it is
      // taken as seconds: expiresIn 3600 issued at 1,000,000 ms gives an expiry of 4,600,000 ms.
      long issuedAt = System.currentTimeMillis();
      // Stored through setCallback into the same crypto client that readStoredCredentials reads,
      // so later requestCode, startSession and setActive calls find the device registered.
      deviceRegistrar.setCallback(new AccessToken(accessToken, expiresIn, tokenInfo, issuedAt, issuedAt + expiresIn * 1000L));
      return Unit.INSTANCE;
   }

   /**
    * @see VerificationService#setCallback(AccessToken)
    */
   @Override
   public void setCallback(@Nullable AccessToken token) {
      int step = branchCounter + 101;
      branchSeed = step % 128;
      if (step % 2 == 0) {
         CryptoClientRegistry.INSTANCE.getClient(this.environment.getCryptoClientId()).setToken(token);
         throw null;
      }
      // Writes the token to the crypto client selected by the environment's crypto client id.
      CryptoClientRegistry.INSTANCE.getClient(this.environment.getCryptoClientId()).setToken(token);
      branchSeed = (branchCounter + 1) % 128;
   }

   /**
    * @see VerificationService#setActive(boolean, Continuation)
    */
   @Override
   public Object setActive(boolean cryptoClientReady, @NotNull Continuation<? super Unit> continuation) {
      int step = branchSeed + 43;
      branchCounter = step % 128;
      if (step % 2 != 0) {
         boolean resuming = continuation instanceof SetActiveContinuation;
         throw null;
      }
      // Same resume protocol as requestCode, using SetActiveContinuation.
      SetActiveContinuation state;
      resume: {
         if (continuation instanceof SetActiveContinuation) {
            state = (SetActiveContinuation) continuation;
            int pending = state.label;
            if ((pending & Integer.MIN_VALUE) != 0) {
               state.label = pending - Integer.MIN_VALUE;
               break resume;
            }
         }
         state = new SetActiveContinuation(continuation);
      }
      Object result = state.result;
      Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
      int label = state.label;
      DeviceRegistrar deviceRegistrar;
      if (label != 0) {
         if (label != 1) {
            int[] encoded = {};
            int length = 47 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] out = new Object[1];
            decodeString(encoded, length, out);
            String message = ((String) out[0]).intern();
            throw new IllegalStateException(message);
         }
         deviceRegistrar = (DeviceRegistrar) state.registrar;
         ResultKt.throwOnFailure(result);
         branchCounter = (branchSeed + 51) % 128;
      } else {
         ResultKt.throwOnFailure(result);
         // A custom key registration takes precedence over the stored-token check: its session key
         // manager is registered with requestHelper and no authentication request is made.
         CustomKeyManager existingRegistration = this.existingRegistration;
         if (existingRegistration != null) {
            this.requestHelper.registerClient(existingRegistration.getCustomSessionKeyManager());
            return Unit.INSTANCE;
         }
         // A stored token ends the call after logging, without authenticating again.
         if (this.isCryptoClientReady()) {
            Logger logger = Logger.INSTANCE;
            int[] encoded = {};
            int length = 99 - AndroidCharacter.getMirror('0');
            Object[] out = new Object[1];
            decodeString(encoded, length, out);
            logger.log(((String) out[0]).intern());
            return Unit.INSTANCE;
         }
         // The request is built with false and the current time in milliseconds.
         DeviceAuthenticationRequest request =
                  this.requestHelper.createAuthenticationRequest(false, System.currentTimeMillis());
         AuthenticationClient authenticationClient = this.authenticationClient;
         state.registrar = this;
         // State is saved before the call so a suspended authentication resumes on the label 1
         // branch.
         state.label = 1;
         result = AuthenticationClient.authenticateDefault(authenticationClient, request, null, state, 2, null);
         if (result == suspended) {
            return suspended;
         }
         deviceRegistrar = this;
      }
      // requireSuccess raises for any non-success result, so the headers and result read below
      // always come from a successful response.
      NetworkResult.Success success = NetworkResults.requireSuccess((NetworkResult) result);
      DeviceEnrollment requestHelper = deviceRegistrar.requestHelper;
      Headers headers = success.getHeaders();
      int[] encoded = {};
      // The header name comes from decodeString; okhttp's Headers.get returns null when that
      // header is absent, and that null is passed on to authenticateDevice with the parsed
      // details.
      int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 20;
      Object[] out = new Object[1];
      decodeString(encoded, length, out);
      requestHelper.authenticateDevice(headers.get(((String) out[0]).intern()),
               (DeviceAuthenticationDetails) success.getResult());
      // Logged only after authenticateDevice returns, with the status code and the result.
      Logger.INSTANCE.log("result = " + success.getStatusCode() + " " + success.getResult());
      return Unit.INSTANCE;
   }

   /**
    * The cast to T is unchecked and erased, so any Throwable, checked or not, leaves without being
    * declared or wrapped; the RuntimeException return type only lets callers write throw
    * rethrowUnchecked(...).
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Assigns nameBytes and nameSeed; the static initialiser calls it before setting the other
    * counters.
    */
   public static void initEncodedBytes() {
      nameBytes = new byte[]{};
      nameSeed = 175;
   }

   /**
    * Builds a string from {@link #nameBytes} and stores it in {@code out[0]}.
    */
   private static void decodeEncodedChunk(int cstPoolInt, short pc, short constructorCallOpcode, Object[] out) {
      // Output length is 1 - 3*pc bytes, and reading starts at index 3*cstPoolInt + 4 of
      // nameBytes. The first byte is 111 minus the third argument; each later byte is the previous
      // one minus the next source byte. With pc 0 the array holds one byte and the loop returns
      // right after writing it, without reading nameBytes.
      int i = pc * 3;
      int n = cstPoolInt * 3 + 4;
      int n2 = 111 - constructorCallOpcode;
      byte[] base64 = nameBytes;
      byte[] array = new byte[1 - i];
      int limit = 0 - i;
      int n3;
      if (base64 == null) {
         n++;
         n2 = -n2 + limit;
         n3 = 0;
      } else {
         n3 = 0;
      }
      while (true) {
         array[n3] = (byte) n2;
         int next = n3 + 1;
         if (n3 == limit) {
            // The String(byte[], int) constructor uses its second argument as the high byte of
            // every char, so 0 maps each byte to the char with the same low eight bits.
            out[0] = new String(array, 0);
            return;
         }
         byte value = base64[n];
         n++;
         n2 = -value + n2;
         n3 = next;
      }
   }

   /**
    * Decrypts {@code encoded} with the block cipher and stores the first {@code length}
    * characters in {@code out[0]}.
    */
   private static void decodeString(int[] encoded, int length, Object[] out) {
      try {
         BlockCipher cipher = new BlockCipher();
         char[] block = new char[4];
         char[] decoded = new char[encoded.length * 2];
         // First pass: each keySchedule entry is mapped through the reflectively found static int
         // method; this pass fixes the key length.
         int[] schedule = keySchedule;
         Class<Integer> intType = int.class;
         Throwable failure;
         decoding: {
            if (schedule != null) {
               int scheduleLength = schedule.length;
               int[] converted = new int[scheduleLength];
               for (int index = 0; index < scheduleLength; index++) {
                  decodeCounter = (decodeSeed + 35) % 128;
                  int entry = schedule[index];
                  int value;
                  try {
                     Object[] args = {entry};
                     // Lookups are cached in ReflectionCache.methods under a fixed integer key, so
                     // loading the class and decoding the method name happen only while that entry
                     // is missing; later entries reuse the cached Method.
                     Map methods = ReflectionCache.methods;
                     Object method = methods.get(1335554724);
                     if (method == null) {
                        int id = AndroidCharacter.getMirror('0') - 30;
                        char seed = (char) (11492 - Color.red(0));
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class owner = (Class) ReflectionCache.loadClass(id, seed,
                                 205 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                        byte start = (byte) 0;
                        byte count = (byte) nameBytes.length;
                        Object[] name = new Object[1];
                        decodeEncodedChunk(start, (byte) start, count, name);
                        // The method is looked up with one int parameter and invoked statically
                        // with a null receiver; its boxed Integer result becomes the converted
                        // entry.
                        method = owner.getMethod((String) name[0], intType);
                        methods.put(1335554724, method);
                     }
                     value = (Integer) ((Method) method).invoke(null, args);
                  } catch (Throwable e) {
                     failure = e;
                     break decoding;
                  }
                  converted[index] = value;
               }
               schedule = converted;
            }
            // key takes its length from the first pass and its contents from the second pass over
            // keySchedule, copied in by the arraycopy below.
            int keyLength = schedule.length;
            int[] key = new int[keyLength];
            int[] source = keySchedule;
            if (source != null) {
               int sourceLength = source.length;
               int[] copy = new int[sourceLength];
               decodeCounter = (decodeSeed + 39) % 128;
               int index = 0;
               while (index < sourceLength) {
                  int step = decodeSeed + 23;
                  decodeCounter = step % 128;
                  // Both branches perform the same cached lookup and invocation for source[index]
                  // and differ in how they compute the loadClass arguments.
                  if (step % 2 != 0) {
                     int entry = source[index];
                     int value;
                     try {
                        Object[] args = {entry};
                        Map methods = ReflectionCache.methods;
                        Object method = methods.get(1335554724);
                        if (method == null) {
                           long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                           int id = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 17;
                           char seed = (char) (11492 - TextUtils.getTrimmedLength(""));
                           float scrollFriction = ViewConfiguration.getScrollFriction();
                           Class owner = (Class) ReflectionCache.loadClass(id, seed,
                                    205 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                           byte start = (byte) 0;
                           byte count = (byte) nameBytes.length;
                           Object[] name = new Object[1];
                           decodeEncodedChunk(start, (byte) start, count, name);
                           method = owner.getMethod((String) name[0], intType);
                           methods.put(1335554724, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                     } catch (Throwable e) {
                        failure = e;
                        break decoding;
                     }
                     copy[index] = value;
                     index <<= 1;
                  } else {
                     int entry = source[index];
                     int value;
                     try {
                        Object[] args = {entry};
                        Map methods = ReflectionCache.methods;
                        Object method = methods.get(1335554724);
                        if (method == null) {
                           Class owner = (Class) ReflectionCache.loadClass(18 - TextUtils.indexOf("", "", 0, 0),
                                    (char) (11492 - KeyEvent.keyCodeFromString("")),
                                    ExpandableListView.getPackedPositionType(0L) + 204);
                           byte start = (byte) 0;
                           byte count = (byte) nameBytes.length;
                           Object[] name = new Object[1];
                           decodeEncodedChunk(start, (byte) start, count, name);
                           method = owner.getMethod((String) name[0], intType);
                           methods.put(1335554724, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                     } catch (Throwable e) {
                        failure = e;
                        break decoding;
                     }
                     copy[index] = value;
                     index++;
                  }
               }
               source = copy;
            }
            // Copies only keyLength entries, the length fixed by the first pass.
            System.arraycopy(source, 0, key, 0, keyLength);
            // cipher.index is the position in encoded of the block being decoded and also selects
            // where its four chars are written.
            cipher.index = 0;
            blocks: while (true) {
               int position = cipher.index;
               if (position < encoded.length) {
                  // A block is two ints, each split into a high and a low 16-bit char; left and
                  // right are rebuilt from these, so ints 0x00010002 and 0x00030004 give left
                  // 0x00010002 and right 0x00030004.
                  int first = encoded[position];
                  char leftHigh = block[0] = (char) (first >> 16);
                  char leftLow = block[1] = (char) first;
                  char rightHigh = block[2] = (char) (encoded[position + 1] >> 16);
                  position++;
                  char rightLow = block[3] = (char) encoded[position];
                  cipher.left = (leftHigh << 16) + leftLow;
                  cipher.right = (rightHigh << 16) + rightLow;
                  // The key is reversed before the rounds and again after them, so each block runs
                  // its rounds over the key in reverse order and the next block finds it back in
                  // its original order.
                  BlockCipher.reverse(key);
                  // Sixteen rounds: left is XORed with key[round] and passed through substitute,
                  // the four-argument reflective method combines that with the cipher state, then
                  // left takes the old right and right takes the method's result.
                  for (int round = 0; round < 16; round++) {
                     int mixed = BlockCipher.substitute(cipher.left ^= key[round]);
                     int value;
                     try {
                        Object[] args = new Object[4];
                        args[3] = cipher;
                        args[2] = cipher;
                        args[1] = mixed;
                        args[0] = cipher;
                        Map methods = ReflectionCache.methods;
                        Object method = methods.get(351930785);
                        if (method == null) {
                           float maxVolume = AudioTrack.getMaxVolume();
                           Class owner = (Class) ReflectionCache.loadClass(20 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1043);
                           byte start = (byte) 0;
                           byte offset = (byte) start;
                           Object[] name = new Object[1];
                           decodeEncodedChunk(start, offset, (byte) offset, name);
                           method = owner.getMethod((String) name[0], Object.class, intType, Object.class, Object.class);
                           methods.put(351930785, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                     } catch (Throwable e) {
                        failure = e;
                        break blocks;
                     }
                     cipher.left = cipher.right;
                     cipher.right = value;
                  }
                  // Undoes the swap of the last round, then XORs right with key[16] and left with
                  // key[17]; the key therefore needs at least 18 entries or these reads throw.
                  int left = cipher.left;
                  int swapped = cipher.left = cipher.right;
                  cipher.right = left;
                  int right = left ^ key[16];
                  cipher.right = right;
                  int newLeft = swapped ^ key[17];
                  cipher.left = newLeft;
                  // The two results are split back into four 16-bit chars, high half first.
                  block[0] = (char) (newLeft >>> 16);
                  block[1] = (char) newLeft;
                  block[2] = (char) (right >>> 16);
                  block[3] = (char) right;
                  BlockCipher.reverse(key);
                  // Chars go to twice cipher.index onwards, so consecutive blocks fill decoded in
                  // order when index grows by two per block.
                  int written = cipher.index;
                  decoded[written * 2] = block[0];
                  decoded[written * 2 + 1] = block[1];
                  decoded[written * 2 + 2] = block[2];
                  decoded[written * 2 + 3] = block[3];
                  // This call receives the cipher; nothing else in the loop assigns cipher.index,
                  // so moving on to the next block depends on the reflective calls, after which
                  // continue decodes it.
                  try {
                     Object[] args = new Object[2];
                     args[1] = cipher;
                     args[0] = cipher;
                     Map methods = ReflectionCache.methods;
                     Object method = methods.get(96984594);
                     if (method == null) {
                        int id = (ViewConfiguration.getWindowTouchSlop() >> 8) + 20;
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        Class owner = (Class) ReflectionCache.loadClass(id,
                                 (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                 (android.os.Process.myPid() >> 22) + 1023);
                        byte start = (byte) 0;
                        byte offset = (byte) start;
                        Object[] name = new Object[1];
                        decodeEncodedChunk(start, offset, (byte) (offset + 3), name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        methods.put(96984594, method);
                     }
                     ((Method) method).invoke(null, args);
                     continue;
                  } catch (Throwable e) {
                     failure = e;
                     break;
                  }
               }
               // Once every block is done, the first length chars become the result; a length
               // larger than decoded.length makes the String constructor throw.
               out[0] = new String(decoded, 0, length);
               return;
            }
         }
         // A reflective call wraps the invoked method's exception, so the cause is rethrown when
         // present and the failure itself otherwise.
         Throwable cause = failure.getCause();
         if (cause != null) {
            throw cause;
         }
         throw failure;
      } catch (Throwable undeclared) {
         throw rethrowUnchecked(undeclared);
      }
   }

   /**
    * Holds requestCode's state across a suspension: result receives the value enroll resumed with,
    * registrar the instance, and label the resume point.
    */
   private final class RequestCodeContinuation extends ContinuationImpl {
      Object result;
      Object registrar;
      int label;

      RequestCodeContinuation(Continuation continuation) {
         super(continuation);
      }

      @Override
      @Nullable
      public final Object invokeSuspend(@NotNull Object result) {
         this.result = result;
         // Setting the sign bit tells requestCode that this object is being resumed rather than
         // passed in by a new caller; requestCode clears it again. The null arguments are never
         // read on the label 1 path.
         label |= Integer.MIN_VALUE;
         return requestCode(null, null, this);
      }
   }

   /**
    * Same role for endSession; registrar keeps the instance across fetchAuthenticationDetails.
    */
   private final class EndSessionContinuation extends ContinuationImpl {
      int label;
      Object result;
      Object registrar;

      EndSessionContinuation(Continuation continuation) {
         super(continuation);
      }

      @Override
      @Nullable
      public final Object invokeSuspend(@NotNull Object result) {
         this.result = result;
         // The sign bit routes re-entry in endSession to the label 1 branch, which reads the
         // stored result.
         label |= Integer.MIN_VALUE;
         return endSession(this);
      }
   }

   /**
    * Same role for setActive; re-entry passes false, and setActive never reads that flag.
    */
   private final class SetActiveContinuation extends ContinuationImpl {
      int label;
      Object registrar;
      Object result;

      SetActiveContinuation(Continuation continuation) {
         super(continuation);
      }

      @Override
      @Nullable
      public final Object invokeSuspend(@NotNull Object result) {
         this.result = result;
         // The sign bit makes setActive reuse this object and continue at the label 1 branch with
         // the stored result.
         label |= Integer.MIN_VALUE;
         return setActive(false, this);
      }
   }
}
