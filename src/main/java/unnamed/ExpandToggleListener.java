/*
 * Click handler that toggles the section returned by ChallengeNativeView.CardinalUiType between
 * visible and gone, and swaps the end-side icon on the CardinalActionCode view to match.
 * nativeView is a plain field and must be set before the first click.
 */
package unnamed;

import android.view.View;

import com.cardinalcommerce.a.setAutoSizeTextTypeWithDefaults;
import com.cardinalcommerce.shared.cs.userinterfaces.ChallengeNativeView;
import com.ixnovik.wallet.app.R;

public final class ExpandToggleListener implements setAutoSizeTextTypeWithDefaults.c {
    public static int branchSeed;
    public static int branchState = 1;
    public ChallengeNativeView nativeView;

    @Override
    public final void onClick(View view) {
        int i = branchSeed + 77;
        branchState = i % 128;
        int i2 = i % 2;
        ChallengeNativeView challengeNativeView = this.nativeView;
        // Collapses the section when it is visible, otherwise expands it.
        hide: {
            if (i2 == 0) {
                int visibility = ChallengeNativeView.CardinalUiType(challengeNativeView).getVisibility();
                int trap = 49 / 0;
                if (visibility != 0) {
                    break hide;
                }
            } else if (ChallengeNativeView.CardinalUiType(challengeNativeView).getVisibility() != 0) {
                break hide;
            }
            int seed = branchSeed;
            branchState = ((seed & 77) + (seed | 77)) % 128;
            // Hiding: visibility becomes GONE (8), and the plus drawable takes the end position,
            // with no start, top or bottom drawables.
            ChallengeNativeView.CardinalUiType(challengeNativeView).setVisibility(8);
            ChallengeNativeView.CardinalActionCode(challengeNativeView).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
            int state = branchState;
            int next = -2 - ~(((state | 46) << 1) - (state ^ 46));
            branchSeed = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return;
        }
        // Reached whenever the section is not VISIBLE, so INVISIBLE and GONE both expand:
        // visibility becomes VISIBLE (0) and the minus drawable takes the end position.
        ChallengeNativeView.CardinalUiType(challengeNativeView).setVisibility(0);
        ChallengeNativeView.CardinalActionCode(challengeNativeView).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
        int state = branchState;
        int mask = state | 45;
        int next = (mask << 1) - (~(state & 45) & mask);
        branchSeed = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }
}
