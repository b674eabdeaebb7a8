/*
 * Adapts platform WindowInsetsAnimation callbacks to an InsetsAnimationListener that works with
 * InsetsAnimationWrapper and WindowInsetsCompat objects. Each platform animation gets one wrapper,
 * created on first sight and kept in compatAnimations until onEnd, so the listener sees the same
 * wrapper through prepare, start, progress and end. onProgress reuses one list and its read-only
 * view across frames rather than allocating each time.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsAnimation$Callback;

import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class InsetsAnimationCallback extends WindowInsetsAnimation$Callback {
    public List currentInsets;
    public final InsetsAnimationListener callback;
    public ArrayList animations = null;
    public final HashMap compatAnimations = new HashMap();

    public InsetsAnimationCallback(InsetsAnimationListener callback) {
        // The listener's dispatch mode is read once, at construction, and passed to the platform
        // callback.
        super(callback.getDispatchMode());
        this.callback = callback;
    }

    public final InsetsAnimationWrapper toCompat(WindowInsetsAnimation animation) {
        HashMap hashMap = this.compatAnimations;
        InsetsAnimationWrapper compat = (InsetsAnimationWrapper) hashMap.get(animation);
        if (compat == null) {
            compat = InsetsAnimationWrapper.wrap(animation);
            hashMap.put(animation, compat);
        }
        return compat;
    }

    @Override
    public final void onEnd(WindowInsetsAnimation animation) {
        this.callback.onEnd(toCompat(animation));
        // Removing the entry after onEnd keeps finished animations out of the map.
        this.compatAnimations.remove(animation);
    }

    @Override
    public final void onPrepare(WindowInsetsAnimation animation) {
        this.callback.onPrepare(toCompat(animation));
    }

    @Override
    public final WindowInsets onProgress(WindowInsets platInsets, List runningAnimations) {
        ArrayList arrayList = this.animations;
        if (arrayList == null) {
            ArrayList arrayList2 = new ArrayList(runningAnimations.size());
            this.animations = arrayList2;
            // currentInsets is a read-only view over animations, so clearing and refilling
            // animations on later frames also changes the list the listener was given.
            this.currentInsets = Collections.unmodifiableList(arrayList2);
        } else {
            arrayList.clear();
        }
        // Walks the running animations from last to first, so wrappers land in the list in reverse
        // order; each wrapper's fraction is refreshed from the platform value on every frame.
        for (int size = runningAnimations.size() - 1; size >= 0; size--) {
            WindowInsetsAnimation animation = ThrowUtils.asWindowInsetsAnimation(runningAnimations.get(size));
            InsetsAnimationWrapper compat = toCompat(animation);
            compat.setFraction(animation.getFraction());
            this.animations.add(compat);
        }
        return this.callback.onProgress(WindowInsetsCompat.toWindowInsetsCompat(platInsets), this.currentInsets).toWindowInsets();
    }

    @Override
    public final WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
        InsetsAnimationWrapper compat = toCompat(animation);
        InsetsBoundsWrapper boundsCompat = InsetsBoundsWrapper.wrap(bounds);
        return this.callback.onStart(compat, boundsCompat).toPlatformBounds();
    }
}
