/*
 * Singleton wrapper for the API 29 View.getAttributeSourceResourceMap call, which maps attribute
 * IDs to the resource IDs their values came from; DoNotInline keeps the call out of callers.
 */
package unnamed;

import android.view.View;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ViewAttributeHelper {
    @NotNull
    public static final ViewAttributeHelper INSTANCE = new ViewAttributeHelper();

    @DoNotInline
    @RequiresApi(29)
    @NotNull
    public final Map<Integer, Integer> getAttributeSourceResourceMap(@NotNull View view) {
        return view.getAttributeSourceResourceMap();
    }
}
