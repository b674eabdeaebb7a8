/*
 * Holds two static helpers. The first checks whether a camera's capability list contains 0, the
 * backward-compatible capability constant, and rethrows camera access failures as
 * InitializationException. The second applies a bitwise transform to each 3-bit group of an int
 * independently.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.InitializationException;

public abstract class CameraCapabilityChecker{
    public static boolean isBackwardCompatible(CameraCharacteristicsCache characteristics, String cameraId) throws InitializationException {
        // Under Robolectric the build fingerprint equals this string, so the check is skipped and
        // true is returned without querying characteristics.
        if ("robolectric".equals(Build.FINGERPRINT)) {
            return true;
        }
        try {
            int[] capabilities = (int[])characteristics.getCameraCharacteristics(cameraId).get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
            // A missing capability array counts as not compatible rather than as an error.
            if (capabilities == null) {
                return false;
            }
            int wanted = 0;
            int n = capabilities.length;
            for (int i = 0; i < n; ++i) {
                if (capabilities[i] == wanted) {
                    return true;
                }
            }
            return false;
        }
        catch (CameraAccessExceptionCompat e) {
            throw new InitializationException(CameraExceptionMapper.convert(e));
        }
    }

    // Per 3-bit group: bit 0 is kept, bit 1 is set if bit 1 or bit 2 was set,
    // bit 2 stays set only if bits 1 and 2 were both set.
    public static final int interleaveBits(int i) {
        int lowBits = 0x12492492 & i;
        int highBits = 0x24924924 & i;
        return i & 0xc9249249 | (highBits >> 1 | lowBits) | lowBits << 1 & highBits;
    }
}
