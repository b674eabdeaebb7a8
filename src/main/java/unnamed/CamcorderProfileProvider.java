/*
 * Looks up a CamcorderProfile by quality and a second int, and reports whether one exists.
 */
package unnamed;

import android.media.CamcorderProfile;

public interface CamcorderProfileProvider {
    CamcorderProfile getCamcorderProfile(int quality, int facing);

    boolean hasCamcorderProfile(int quality, int orientation);
}
