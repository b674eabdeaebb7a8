/*
 * API client for the sign-in identity API, built from either a HiddenActivity or a plain context,
 * with a session id per instance. getSignInCredential decodes a result Intent: a Status parcel
 * under "status" and, when that status passes b(), a SignInResult parcel under
 * "sign_in_credential". It returns the credential or throws ApiStatusException carrying the status
 * that explains the failure.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.credentials.playservices.HiddenActivity;

import com.google.android.gms.common.api.Status;

public final class SignInClient extends ApiClientBase {
   public static final ApiDefinition SIGN_IN_API;
   public final String sessionId = SessionIds.create();

   public SignInClient(HiddenActivity activity, IdentityMarker identityMarker) {
      // The activity is passed both as the context and as the activity. The Context constructor
      // below passes null for the activity.
      super(activity, activity, SIGN_IN_API, identityMarker, ApiSettings.defaultSettings);
   }

   public static SignInResult getSignInCredential(Intent data) throws ApiStatusException {
      SignInResult credential;
      Status status;
      // A null intent is reported with Status.g.
      if (data == null) {
         status = Status.g;
         credential = null;
      } else {
         Parcelable.Creator creator = Status.CREATOR;
         byte[] bytes;
         if ((bytes=data.getByteArrayExtra("status"))==null) {
            status=null;
         } else status =(Status)ParcelDecoder.decode(bytes,creator);
         // A missing or undecodable status is reported with Status.i.
         if (status == null) {
            status = Status.i;
            credential = null;
         } else if (status.b()) {
            creator = SignInResult.CREATOR;
            if ((bytes=data.getByteArrayExtra("sign_in_credential"))==null) {
               credential=null;
            } else credential= (SignInResult)ParcelDecoder.decode(bytes,creator);

            // A passing status with no credential is reported with Status.g. A found credential
            // clears the status so that it is returned.
            if (credential == null) {
               status = Status.g;
            } else {
               status = null;
            }
         } else {
            // A status that fails b() is thrown unchanged.
            credential = null;
         }
      }

      if (status != null) {
         throw new ApiStatusException(status);
      } else {
         return credential;
      }
   }

   public SignInClient(Context context, IdentityMarker identityMarker) {
      super(context, null, SIGN_IN_API, identityMarker, ApiSettings.defaultSettings);
   }

   static {
      // The API definition is built once, from the API name, builder 7 and client key 0, and all
      // instances share it.
      ApiClientKey clientKey = new ApiClientKey(0);
      ClientBuilder builder = new ClientBuilder(7);
      SIGN_IN_API = new ApiDefinition("Auth.Api.Identity.SignIn.API", builder, clientKey);
   }

}
