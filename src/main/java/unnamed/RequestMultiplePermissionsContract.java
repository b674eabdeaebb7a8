/*
 * Activity result contract for requesting several permissions at once. createIntent puts the
 * permission names into a request intent. getSynchronousResult skips the launch when nothing is
 * requested or everything is already granted, and returns null otherwise so the intent is
 * launched. parseResult pairs each returned permission name with whether its grant result was 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class RequestMultiplePermissionsContract extends ActivityResultContract {
    @NotNull
    public static final PermissionsContractCompanion Companion = new PermissionsContractCompanion(null);

    public RequestMultiplePermissionsContract() {
        super(0);
    }

    @Override
    public final Intent createIntent(Context context, Object obj) {
        String[] permissions = (String[]) obj;
        Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        return putExtra;
    }

    @Override
    public final ImmediateResult getSynchronousResult(Context context, Object obj) {
        String[] permissions = (String[]) obj;
        EmptyAuthScopes emptyAuthScopes = EmptyAuthScopes.INSTANCE;
        // An empty request completes at once with the empty result and never launches the intent.
        if (permissions.length == 0) {
            return new ImmediateResult(emptyAuthScopes);
        }
        for (String permission : permissions) {
            // Any permission not already granted returns null, so the whole request goes through
            // the intent.
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                return null;
            }
        }
        // The capacity is never below 16. For example, a capacity under 16 computed for three
        // permissions is raised to 16.
        int capacity = MapCapacityUtils.mapCapacity(permissions.length);
        if (capacity < 16) {
            capacity = 16;
        }
        // LinkedHashMap keeps the requested order, and every entry maps to TRUE because all
        // permissions passed the check above.
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        for (String permission : permissions) {
            Pair entry = new Pair(permission, Boolean.TRUE);
            linkedHashMap.put(entry.getFirst(), entry.getSecond());
        }
        return new ImmediateResult(linkedHashMap);
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        EmptyAuthScopes emptyAuthScopes = EmptyAuthScopes.INSTANCE;
        // Any other code, a missing intent or a missing extra yields the
        // empty result.
        if (resultCode != Activity.RESULT_OK) {
            return emptyAuthScopes;
        }
        if (intent == null) {
            return emptyAuthScopes;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return emptyAuthScopes;
        }
        ArrayList arrayList = new ArrayList(intArrayExtra.length);
        for (int grantResult : intArrayExtra) {
            // A grant result of 0 (PERMISSION_GRANTED) maps to true, and any other value maps to
            // false.
            arrayList.add(Boolean.valueOf(grantResult == 0));
        }
        // zip stops at the shorter list, so names or results without a partner are dropped.
        return MapUtils.toMap(CollectionsKt.zip(ByteFormatter.toList(stringArrayExtra), arrayList));
    }

    public RequestMultiplePermissionsContract(int i) {
        super(0);
    }
}
