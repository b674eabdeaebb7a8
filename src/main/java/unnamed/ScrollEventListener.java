/*
 * Callbacks for vertical scroll direction, a new greatest scroll percentage and session end, each
 * with a Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface ScrollEventListener {

    void onVerticalScrollEvent(boolean isDown, Bundle data);

    void onGreatestScrollPercentageIncreased(int percentage, Bundle data);

    void onSessionEnded(boolean pageSkipped, Bundle data);

}
