/*
 * Static helpers for newer Android APIs. Credential-provider requests (create, get, clear) are
 * converted into the app's own request types after checking the package name and request JSON.
 * Thin wrappers cover accessibility, velocity, fling, text and activity-option calls, and a
 * Location is converted into a map of named readings. The credential converters branch on the type
 * string: password and public-key types get their own checks, and any other type becomes a
 * custom-type request. Location conversion uses getDoubleFromBundle to read optional numeric
 * extras under several alternate key names.
 */
package unnamed;

import android.app.ActivityOptions;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.service.credentials.BeginCreateCredentialRequest;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.BeginGetCredentialRequest;
import android.service.credentials.CallingAppInfo;
import android.service.credentials.ClearCredentialStateRequest;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public abstract class PlatformCompatUtils {
   /**
    * Picks a conversion by request type. The hash switch is followed by equals because different
    * strings can share a hash. A type that matches neither case falls through to the custom-type
    * path after the switch.
    */
   public static az convertCreateRequest(BeginCreateCredentialRequest request) {
      try {
         String type = request.getType();
         switch(type.hashCode()) {
         case -543568185:
            if(type.equals("android.credentials.TYPE_PASSWORD_CREDENTIAL")) {
               // The values read here are not passed to bz, so only the package-name check can
               // stop this branch.
               request.getData();
               CallingAppInfo callingAppInfo = request.getCallingAppInfo();
               if(callingAppInfo != null) {
                  String packageName = callingAppInfo.getPackageName();
                  callingAppInfo.getSigningInfo();
                  callingAppInfo.getOrigin();
                  // An empty package name throws IllegalArgumentException, which the pi2 handler
                  // cannot catch, so it reaches the caller. A null calling app info skips the
                  // check.
                  if(packageName.length() <= 0) {
                     throw new IllegalArgumentException("packageName must not be empty");
                  }
               }

               try {
                  return new bz();
               } catch (Exception e) {
                  throw new pi2();
               }
            }
            break;
         case -95037569:
            if(type.equals("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL")) {
               Bundle data = request.getData();
               CallingAppInfo callingAppInfo = request.getCallingAppInfo();
               if(callingAppInfo != null) {
                  String packageName = callingAppInfo.getPackageName();
                  callingAppInfo.getSigningInfo();
                  callingAppInfo.getOrigin();
                  if(packageName.length() <= 0) {
                     throw new IllegalArgumentException("packageName must not be empty");
                  }
               }

               // Any failure here becomes pi2, which the outer handler turns into a custom-type
               // bz. That covers a missing JSON string (length on null) and empty or unparsable
               // JSON (the IllegalArgumentException thrown below). Example: a request JSON of "{"
               // fails to parse, becomes pi2, and returns bz(type, data).
               try {
                  String requestJson = data.getString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON");
                  data.getByteArray("androidx.credentials.BUNDLE_KEY_CLIENT_DATA_HASH");
                  bz result = new bz();
                  if(requestJson.length() == 0) {
                     throw new IllegalArgumentException("requestJson must not be empty, and must be a valid JSON");
                  }

                  try {
                     // Parsed only to validate; the JSONObject is discarded.
                     new JSONObject(requestJson);
                  } catch (Exception e) {
                     throw new IllegalArgumentException("requestJson must not be empty, and must be a valid JSON");
                  }

                  // Writes the same string back under the same key, so the bundle's value is
                  // unchanged.
                  data.putString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON", requestJson);
                  return result;
               } catch (Exception e) {
                  throw new pi2();
               }
            }
         }

         String customType = request.getType();
         Bundle customData = request.getData();
         CallingAppInfo callingAppInfo = request.getCallingAppInfo();
         if(callingAppInfo != null) {
            String packageName = callingAppInfo.getPackageName();
            callingAppInfo.getSigningInfo();
            callingAppInfo.getOrigin();
            if(packageName.length() <= 0) {
               throw new IllegalArgumentException("packageName must not be empty");
            }
         }

         // Reached for any other type: the type string and data bundle go to bz as they are.
         return new bz(customType, customData);
      } catch (pi2 e) {
         // Requests that fail to parse fall back to a custom-type request.
         String type = request.getType();
         Bundle data = request.getData();
         CallingAppInfo callingAppInfo = request.getCallingAppInfo();
         if(callingAppInfo != null) {
            String packageName = callingAppInfo.getPackageName();
            callingAppInfo.getSigningInfo();
            callingAppInfo.getOrigin();
            // The package check runs again on this path, so an empty package name still throws
            // even when parsing has failed.
            if(packageName.length() <= 0) {
               throw new IllegalArgumentException("packageName must not be empty");
            }
         }

         return new bz(type, data);
      }
   }

   /**
    * Checks each option in order and adds one dz per option to the returned cz. A public-key
    * option with missing, empty or invalid JSON throws pi2. For any other type, an empty id or
    * type throws IllegalArgumentException directly.
    */
   public static cz convertGetRequest(BeginGetCredentialRequest request) throws pi2 {
      List list = new ArrayList();
      List<BeginGetCredentialOption> options = request.getBeginGetCredentialOptions();

      for(BeginGetCredentialOption option : options) {
         String id = option.getId();
         String type = option.getType();
         Bundle candidateQueryData = option.getCandidateQueryData();
         dz credentialOption;
         if(type.equals("android.credentials.TYPE_PASSWORD_CREDENTIAL")) {
            ArrayList<String> allowedUserIds = candidateQueryData.getStringArrayList("androidx.credentials.BUNDLE_KEY_ALLOWED_USER_IDS");
            Set allowedUserIdSet;
            // A missing allowed-user list, or a null from the conversion, falls back to
            // ft1.INSTANCE.
            if(allowedUserIds == null || (allowedUserIdSet = CollectionsKt.a0(allowedUserIds)) == null) {
               allowedUserIdSet = ft1.INSTANCE;
            }

            credentialOption = new dz();
         } else if(type.equals("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL")) {
            try {
               String requestJson = candidateQueryData.getString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON");
               candidateQueryData.getByteArray("androidx.credentials.BUNDLE_KEY_CLIENT_DATA_HASH");
               credentialOption = new dz();
               if(requestJson.length() == 0) {
                  throw new IllegalArgumentException("requestJson must not be empty, and must be a valid JSON");
               }

               try {
                  new JSONObject(requestJson);
               } catch (Exception e) {
                  throw new IllegalArgumentException("requestJson must not be empty, and must be a valid JSON");
               }
            } catch (Exception e) {
               // Wraps the IllegalArgumentExceptions thrown above, and any other failure, into pi2
               // for the caller.
               throw new pi2();
            }
         } else {
            credentialOption = new dz();
            if(id.length() <= 0) {
               throw new IllegalArgumentException("id should not be empty");
            }

            if(type.length() <= 0) {
               throw new IllegalArgumentException("type should not be empty");
            }
         }

         list.add(credentialOption);
      }

      // The calling app is checked only after all options pass, so option errors are reported
      // first.
      CallingAppInfo callingAppInfo = request.getCallingAppInfo();
      if(callingAppInfo != null) {
         String packageName = callingAppInfo.getPackageName();
         callingAppInfo.getSigningInfo();
         callingAppInfo.getOrigin();
         if(packageName.length() <= 0) {
            throw new IllegalArgumentException("packageName must not be empty");
         }
      }

      return new cz(list);
   }

   /**
    * Only an empty package name stops this conversion, with IllegalArgumentException.
    */
   public static sb5 convertClearRequest(ClearCredentialStateRequest request) {
      String packageName = request.getCallingAppInfo().getPackageName();
      request.getCallingAppInfo().getSigningInfo();
      request.getCallingAppInfo().getOrigin();
      if(packageName.length() > 0) {
         return new sb5();
      } else {
         throw new IllegalArgumentException("packageName must not be empty");
      }
   }

   /**
    * This and the wrappers below each forward to a single platform call. None checks
    * Build.VERSION, so callers must ensure the API exists on the device.
    */
   public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
      return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
   }

   /**
    * Returns the velocity from the tracker's last computeCurrentVelocity call; without one, there
    * is nothing computed to read.
    */
   public static float velocityOnAxis(VelocityTracker tracker, int axis) {
      return tracker.getAxisVelocity(axis);
   }

   /**
    * Writes into the caller's rect instead of returning a new one.
    */
   public static void readBoundsInWindow(AccessibilityNodeInfo info, Rect rect) {
      info.getBoundsInWindow(rect);
   }

   public static CharSequence readContainerTitle(AccessibilityNodeInfo info) {
      return info.getContainerTitle();
   }

   /**
    * Returns the first key, in the order given, whose value is a finite Number. Non-numbers, NaN
    * and infinities are skipped and the search moves on. Example: if key a holds NaN and key b
    * holds 2, the result is 2.0. A null bundle or no match gives null.
    */
   public static Double getDoubleFromBundle(Bundle bundle, String... keys) {
      if(bundle != null) {
         int count = keys.length;

         for(int index = 0; index < count; ++index) {
            String key = keys[index];
            if(bundle.containsKey(key)) {
               Object value = bundle.get(key);
               if(value instanceof Number) {
                  double doubleValue = ((Number)value).doubleValue();
                  if(!Double.isNaN(doubleValue) && !Double.isInfinite(doubleValue)) {
                     return doubleValue;
                  }
               }
            }
         }
      }

      return null;
   }

   public static int getMaxFlingVelocity(ViewConfiguration configuration, int inputDeviceId, int axis, int source) {
      return configuration.getScaledMaximumFlingVelocity(inputDeviceId, axis, source);
   }

   public static int getMinFlingVelocity(ViewConfiguration configuration, int inputDeviceId, int axis, int source) {
      return configuration.getScaledMinimumFlingVelocity(inputDeviceId, axis, source);
   }

   public static boolean isDataSensitive(AccessibilityNodeInfo info) {
      return info.isAccessibilityDataSensitive();
   }

   /**
    * unit is a TypedValue complex unit constant, which the platform uses to convert lineHeight.
    */
   public static void setLineHeightPx(TextView view, int unit, float lineHeight) {
      view.setLineHeight(unit, lineHeight);
   }

   public static void disableShareIdentity(ActivityOptions options) {
      // Always disables; there is no way to enable it here.
      options.setShareIdentityEnabled(false);
   }

   /**
    * A null location gives null. Latitude, longitude, timestamp and is_mocked are always written.
    * Optional readings are added only when the location reports having them.
    */
   public static HashMap locationToMap(Location location) {
      if(location == null) {
         return null;
      } else {
         HashMap map = new HashMap();
         map.put("latitude", location.getLatitude());
         map.put("longitude", location.getLongitude());
         map.put("timestamp", location.getTime());
         int sdkInt = Build.VERSION.SDK_INT;
         // isMock exists from API 31; older releases use the older provider check.
         if(sdkInt >= 31) {
            map.put("is_mocked", location.isMock());
         } else {
            map.put("is_mocked", location.isFromMockProvider());
         }

         if(location.hasAltitude()) {
            map.put("altitude", location.getAltitude());
         }

         if(location.hasVerticalAccuracy()) {
            // Stored as Float, while accuracy, heading and speed below are widened to Double, so
            // readers must expect either type.
            map.put("altitude_accuracy", location.getVerticalAccuracyMeters());
         }

         if(location.hasAccuracy()) {
            map.put("accuracy", (double)location.getAccuracy());
         }

         if(location.hasBearing()) {
            map.put("heading", (double)location.getBearing());
         }

         if(location.hasBearingAccuracy()) {
            map.put("heading_accuracy", location.getBearingAccuracyDegrees());
         }

         if(location.hasSpeed()) {
            map.put("speed", (double)location.getSpeed());
         }

         if(location.hasSpeedAccuracy()) {
            map.put("speed_accuracy", (double)location.getSpeedAccuracyMetersPerSecond());
         }

         if(location.getExtras() != null) {
            // Altitude can be overwritten in order: the platform altitude, then the extras MSL
            // value, then on API 34+ the platform MSL altitude, so the last one present wins.
            // Example: hasAltitude 100, extra 98 and MSL 97 on API 34 leave 97.
            if(location.getExtras().containsKey("geolocator_mslAltitude")) {
               map.put("altitude", location.getExtras().getDouble("geolocator_mslAltitude"));
            }

            if(location.getExtras().containsKey("geolocator_mslSatelliteCount")) {
               // Satellite counts are read with getDouble, so they are stored as Double.
               map.put("gnss_satellite_count", location.getExtras().getDouble("geolocator_mslSatelliteCount"));
            }

            if(location.getExtras().containsKey("geolocator_mslSatellitesUsedInFix")) {
               map.put("gnss_satellites_used_in_fix", location.getExtras().getDouble("geolocator_mslSatellitesUsedInFix"));
            }

         }

         // Checked whether or not an extras bundle is present. It also replaces altitude_accuracy
         // when MSL accuracy is present.
         if(sdkInt >= 34 && location.hasMslAltitude()) {
            map.put("altitude", location.getMslAltitudeMeters());
            if(location.hasMslAltitudeAccuracy()) {
               map.put("altitude_accuracy", location.getMslAltitudeAccuracyMeters());
            }
         }

         if(location.getExtras() != null) {

            // Several alternate names are tried in order, and the first finite numeric value is
            // used.
            Double verticalSpeed = getDoubleFromBundle(location.getExtras(), new String[]{"geolocator_verticalSpeed", "vertical_speed", "verticalSpeed", "vVel"});
            if(verticalSpeed != null) {
               map.put("vertical_speed", verticalSpeed);
            }

            verticalSpeed = getDoubleFromBundle(location.getExtras(), new String[]{"geolocator_verticalSpeedAccuracy", "vertical_speed_accuracy", "verticalSpeedAccuracy"});
            // The variable now holds the accuracy lookup. A negative value such as -1 is left out
            // of the map.
            if(verticalSpeed != null && verticalSpeed.doubleValue() >= 0.0D) {
               map.put("vertical_speed_accuracy", verticalSpeed);
            }
         }

         return map;
      }
   }
}
