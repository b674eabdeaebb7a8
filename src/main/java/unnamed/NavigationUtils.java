/*
 * Finds an activity's declared parent for up-navigation and builds an intent for it. The parent
 * comes from the manifest parentActivityName attribute or, failing that, the PARENT_ACTIVITY
 * meta-data. Both intent builders look up a parent twice, first for the child and then for the
 * parent itself, to choose between a main-activity intent and a plain component intent. The class
 * also holds a table of named credential API features, each paired with a number.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.Feature;

public abstract class NavigationUtils {

    public static final Feature SAVE_PASSWORD;
    public static final Feature[] API_LIST;
    public static final Feature GET_SIGN_IN_INTENT;

    static 
    {
        // These two are built first so the same instances can be reached directly and also appear
        // inside API_LIST.
        SAVE_PASSWORD = new Feature("auth_api_credentials_save_password", 4L);
        GET_SIGN_IN_INTENT = new Feature("auth_api_credentials_get_sign_in_intent", 6L);
        API_LIST = (new Feature[] {
            new Feature("auth_api_credentials_begin_sign_in", 9L), new Feature("auth_api_credentials_sign_out", 2L), new Feature("auth_api_credentials_authorize", 1L), new Feature("auth_api_credentials_revoke_access", 1L), SAVE_PASSWORD, GET_SIGN_IN_INTENT, new Feature("auth_api_credentials_save_account_linking_token", 3L), new Feature("auth_api_credentials_get_phone_number_hint_intent", 3L)
        });
    }

    public NavigationUtils()
    {
    }

    public static Intent resolveParentIntent(Context context, ComponentName componentname)
        throws android.content.pm.PackageManager.NameNotFoundException
    {
        // A NameNotFoundException for either the child or the parent component propagates to the
        // caller.
        String s = getParentActivityName(context, componentname);
        if (s == null)
        {
            return null;
        }
        ComponentName parent = new ComponentName(componentname.getPackageName(), s);
        // A parent that has no parent of its own is treated as a task root and gets a
        // main-activity intent with ACTION_MAIN and the launcher category; otherwise only the
        // component is set.
        if (getParentActivityName(context, parent) == null)
        {
            return Intent.makeMainActivity(parent);
        }
        return new Intent().setComponent(parent);
    }

    public static Intent parentIntentOf(AppCompatActivity activity)
    {
        Intent intent = activity.getParentActivityIntent();
        // The activity's own answer wins; the manifest lookup below runs only when it returns
        // null.
        if (intent != null)
        {
            return intent;
        }
        String s;
        try
        {
            s = getParentActivityName(activity, activity.getComponentName());
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            // A missing child component is passed to the helper to be rethrown as an unchecked
            // exception; the return is reached only if the helper returns normally.
            CameraCallbackHelper.throwWrappedIllegalArgument(namenotfoundexception);
            return null;
        }
        if (s == null)
        {
            return null;
        }
        // The parent is resolved in the activity's own package, taken from the Context, while
        // resolveParentIntent uses the child component's package.
        ComponentName componentname = new ComponentName(activity, s);
        try
        {
            if (getParentActivityName(activity, componentname) == null)
            {
                return Intent.makeMainActivity(componentname);
            }
            return new Intent().setComponent(componentname);
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            // Unlike a missing child, a missing parent component is only logged, and the method
            // returns null.
            Log.e("NavUtils", (new StringBuilder("getParentActivityIntent: bad parentActivityName '")).append(s).append("' in manifest").toString());
        }
        return null;
    }

    public static String getParentActivityName(Context context, ComponentName componentname)
        throws android.content.pm.PackageManager.NameNotFoundException
    {
        int flags;
        // API 29 and later pass a different flag set to getActivityInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            flags = 269222528;
        } else
        {
            flags = 787072;
        }
        PackageManager packagemanager = context.getPackageManager();
        ActivityInfo activityinfo = packagemanager.getActivityInfo(componentname, flags);
        // The manifest attribute takes precedence over meta-data.
        if (activityinfo.parentActivityName != null)
        {
            return activityinfo.parentActivityName;
        }
        BaseBundle metadata = activityinfo.metaData;
        if (metadata == null)
        {
            return null;
        }
        String parent = metadata.getString("android.support.PARENT_ACTIVITY");
        if (parent == null)
        {
            return null;
        }
        // A leading dot means the name is relative to the application package.
        if (parent.charAt(0) == '.')
        {
            // For example, app package a.b with the value '.Home' gives 'a.b.Home'.
            return (new StringBuilder()).append(context.getPackageName()).append(parent).toString();
        } else
        {
            return parent;
        }
    }
}
