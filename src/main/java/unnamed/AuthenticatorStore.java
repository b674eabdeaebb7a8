/*
 * Holds a coroutine scope built from a new job plus a shared dispatcher, and a handler on the main
 * looper. It also turns a JSON array string into a list of AuthenticatorInfo records. Parsing
 * walks indices from 0 up to the array length and reads each element as an object, with a default
 * for every missing field.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthenticatorStore {

    public final CoroutineScope scope;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public AuthenticatorStore(Context context) {
            this.scope = CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO()));
    }

    public static ArrayList parseAuthenticators(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        // Half-open range: an array of length 3 yields indices 0, 1 and 2, and an empty array
        // yields none and so an empty list.
        IntRange indices = RangesKt.until(0, array.length());
        // The list's starting capacity comes from the index range.
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator iterator = indices.iterator();
        while (iterator.hasNext()) {
            // getJSONObject throws JSONException when an element is not an object, which ends the
            // whole parse. The opt readers below fall back to their defaults for missing keys
            // instead of throwing.
            JSONObject object = array.getJSONObject(((IntIterator) iterator).nextInt());
            String id = object.optString("id", "");
            // Each getClass call acts as a null check on the string just read.
            id.getClass();
            String authenticatorType = object.optString("authenticator_type", "");
            authenticatorType.getClass();
            // A missing active key becomes false.
            boolean active = object.optBoolean("active", false);
            String oobChannel = object.optString("oob_channel", "");
            oobChannel.getClass();
            String name = object.optString("name", "");
            name.getClass();
            result.add(new AuthenticatorInfo(id, authenticatorType, oobChannel, name, active));
        }
        return result;
    }
}
