/*
 * One class implementing many unrelated callback and factory interfaces, each method standing
 * alone. They cover MIME and retry helpers, byte-buffer wrapping, SHA-512 digest lookup, logging of
 * preload failures, and session-setup and validation results posted to a shared handler. The
 * methods share no state; the static fields only hold instances created at class load or lazily.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.Provider;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class MultiCallback implements ByteArrayConverter, OnFailureListener, ProviderBoundFactory, ValueMapper, ThreeDsCallback, ConfigCustomizer, BuilderStep, LoaderFactory, Continuation, PackageLookup {
   public static final ConfigValue ZERO_CONFIG = new ConfigValue(0);

   /**
    * Unknown keywords give null, while dir and media come back as they are; a null argument throws
    * NullPointerException from the string switch.
    */
   public static final String toMimeType(String severity) {
      switch (severity) {
         case "custom":
            return "*/*";
         case "any":
            return "*/*";
         case "dir":
            return "dir";
         case "audio":
            return "audio/*";
         case "image":
            return "image/*";
         case "media":
            return "media";
         case "video":
            return "video/*";
         default:
            break;
      }
      return null;
   }

   public static  FallbackSelection retryPolicyFor(FallbackOptions policy, LoadFailure cError) {
      IOException error = (IOException) cError.error;
      int responseCode;
      if (error instanceof HttpStatusException) {
         responseCode = ((HttpStatusException) error).responseCode;
         // Only HTTP 403, 404, 410, 416, 500 and 503 qualify. For those, option 1 with 300000 is
         // preferred, then option 2 with 60000, and otherwise null is returned.
         return responseCode != 403 && responseCode != 404 && responseCode != 410 && responseCode != 416 && responseCode != 500 && responseCode != 503 ? null : (policy.isAvailable(1) ? new FallbackSelection(1, 300000L) : (policy.isAvailable(2) ? new FallbackSelection(2, 60000L) : null));
      } else {
         return null;
      }
   }

   public static long getRetryDelay(LoadFailure errorInfo) {
      IOException error = (IOException) errorInfo.error;
      // The listed error types get -9223372036854775807, which is Long.MIN_VALUE + 1. Other errors
      // wait (errorCount - 1) * 1000, capped at 5000; for example, a count of 1 gives 0, 3 gives
      // 2000 and 8 gives 5000.
      return !(error instanceof SyncException)
          && !(error instanceof FileNotFoundException)
          && !(error instanceof BlockedRequestException)
          && !(error instanceof UnexpectedLoadException)
          && !DataSourceErrors.isCausedByPositionOutOfRange(error)
         ? (long)Math.min((errorInfo.errorCount - 1) * 1000, 5000)
         : -9223372036854775807L;
   }

   public static MultiCallback instance;
   public static final MultiCallback PRIMARY;
   public static final MultiCallback SECONDARY;
   public static final MultiCallback TERTIARY;
   public static final MultiCallback QUATERNARY;
   public static final MultiCallback QUINARY;
   public static final MultiCallback SENARY;

   /**
    * Synchronized so that concurrent first calls still create only one shared instance.
    */
   public static synchronized void ensureInstance() {
      if (MultiCallback.instance == null) {
         MultiCallback.instance = new MultiCallback();
      }
   }

   @Override
   public Class getBufferClass() {
      return ByteBuffer.class;
   }


   /**
    * Callers must pass a ComponentListBuilder; any other builder throws ClassCastException.
    */
   @Override
   public void apply(ComponentBuilder commonOracle) {
      ((ComponentListBuilder)commonOracle).components.add(new DefaultComponent());
   }


   @Override
   public int getFlagValue(Context context, String packageName, boolean timestampsEnabled) {
      return PackageValues.flagValue(context, packageName, timestampsEnabled);
   }


   @Override
   public int getIntValue(Context context, String build) {
      return PackageValues.intValue(context, build);
   }

   @Override
   public Object wrapBytes(byte[] message) {
      return ByteBuffer.wrap(message);
   }

   /**
    * Ignores both arguments and always returns 1.0.
    */
   public float scaleFactor(float leftScale, float rightScale) {
      return 1.0F;
   }

   public int mapCode(int code) {
      // Code 7 maps to 6; every other code, including 0, maps to 3.
      return code == 7 ? 6 : 3;
   }

   @Override
   public DataLoader createConverter(Registry registry) {
      return new DelegatingLoader(registry.build(Uri.class, AssetFileDescriptor.class), 0);
   }

   @Override
   public Object getSignatureInstance(Provider provider) {
      try {
         // A null provider falls back to the platform's provider search. Lookup failures, such as
         // NoSuchAlgorithmException, escape unchecked through rethrow.
         if (provider == null) {
            return MessageDigest.getInstance("SHA-512");
         }
         return MessageDigest.getInstance("SHA-512", provider);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void onFailure(Exception exception) {
      LogTag logTag = VisionLogging.logger;
      // The message is logged only when that level is enabled for the tag,
      // with the tag's prefix prepended if present.
      if (Log.isLoggable(logTag.tag, Log.ERROR)) {
         String prefix = logTag.prefix;
         Log.e("MobileVisionBase",
               prefix != null ? prefix.concat("Error preloading model resource") : "Error preloading model resource", exception);
      }
   }

   @Override
   public void onSetupCompleted(String consumerSessionId) {
      System.out.println("Consumer Session ID: ".concat(consumerSessionId));
      LinkedHashMap result = new LinkedHashMap<>();
      result.put("isSuccess", true);
      result.put("consumerSessionId", consumerSessionId);
      // The map, flagged successful and carrying the session id, is posted with code 5 to the
      // shared handler.
      ThreeDsHolder.handler.post(new ThreeDsReply(result, 5));
   }

   @Override
   public void onValidated(ValidationResult result, String thisSystem) {
      try {
         System.out.println("Validation Response: " + result);
         LinkedHashMap map = new LinkedHashMap<>();
         map.put("isSuccess", true);
         JSONObject json = new JSONObject();
         // JSONObject.put can throw JSONException, which escapes unchecked through rethrow; the
         // reply uses code 6.
         json.put("actionCode", result.getActionCode().toString());
         json.put("errorNumber", result.getErrorNumber());
         json.put("errorDescription", result.getErrorDescription());
         json.put("payment", result.getPayment());
         map.put("validateResponse", json.toString());
         ThreeDsHolder.handler.post(new ThreeDsReply(map, 6));
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public Object then(Task task) {
      // getResult throws if the task failed; a missing notification_data entry yields null instead
      // of a message.
      Intent intent = (Intent) ((Bundle) task.getResult()).getParcelable("notification_data");
      return intent != null ? new ReceivedMessage(intent) : null;
   }

   @Override
   public Object apply(Object obj) {
      // Casts without copying, so an argument that is not a byte array throws ClassCastException.
      return (byte[])obj;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // Callers write throw rethrow(x) so the compiler sees control end there; the cast is erased,
      // so the original throwable propagates unchanged.
      throw (T) thrown;
   }

   static {
      // Six separate instances, distinct from the lazily created instance.
      PRIMARY = new MultiCallback();
      SECONDARY = new MultiCallback();
      TERTIARY = new MultiCallback();
      QUATERNARY = new MultiCallback();
      QUINARY = new MultiCallback();
      SENARY = new MultiCallback();
   }
}
