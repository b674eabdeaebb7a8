/*
 * Reports standard dynamic range as the only supported and compatible range, with no platform
 * DynamicRangeProfiles behind it. INSTANCE wraps one shared object.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.camera.core.DynamicRange;

import java.util.Collections;
import java.util.Set;

public final class SdrOnlyDynamicRangeProfiles implements DynamicRangeProfilesSource {

    public static final DynamicRangeProfilesWrapper INSTANCE = new DynamicRangeProfilesWrapper(new SdrOnlyDynamicRangeProfiles());
    public static final Set sdrSet = Collections.singleton(DynamicRange.SDR);

    @Override
    public final DynamicRangeProfiles toDynamicRangeProfiles() {
        // There is no platform profiles object, so this is always null.
        return null;
    }

    @Override
    public final Set getSupportedDynamicRanges() {
        return sdrSet;
    }

    @Override
    public final Set getCompatibleRanges(DynamicRange dynamicRange) {
        // Any range other than SDR fails the argument check, with the range in the message.
        Checks.checkArgument(DynamicRange.SDR.equals(dynamicRange), "DynamicRange is not supported: " + dynamicRange);
        return sdrSet;
    }
}
