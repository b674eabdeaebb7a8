/*
 * Scans two groups of root indicators from a RootIndicatorChecker and reports, for each group,
 * whether any indicator was present. Each group is scanned on its own and stops at its first hit.
 * The two outcomes go into a RootCheckResult in group order. The lazyScanner field is built
 * separately, and check does not use it.
 */
package com.ixrevan.sns.internal.util.root;

import com.ixrevan.sns.internal.features.presentation.camera.photo.document.SwitchLambda;

import unnamed.Lazies;
import unnamed.LazyValue;

public final class RootChecker {

    public final LazyValue lazyScanner = Lazies.of(new SwitchLambda(20));

    // A failing check is logged and counted as "not found".
    public static final RootCheckResult check() {
        RootIndicatorChecker checker = new RootIndicatorChecker();
        boolean firstFound = false;
        // The loop stops at the first indicator found, and the second group is scanned whatever
        // this one's outcome.
        for (String indicator : checker.firstIndicators) {
            try {
                boolean found = checker.isPresent(indicator);
                if (found) {
                    firstFound = true;
                    break;
                }
                firstFound = found;
            } catch (Exception exception) {
                com.ixrevan.sns.internal.log.SdkLog.logger.e("SNSRootChecker", "Failed to check for root", exception);
            }
        }

        boolean secondFound = false;
        for (String indicator : checker.secondIndicators) {
            try {
                // The value is assigned on every pass, but a true result breaks out at once, so
                // the value left after the loop is true only when some indicator matched.
                secondFound = checker.isPresent(indicator);
                if (secondFound) {
                    break;
                }
            } catch (Exception exception) {
                com.ixrevan.sns.internal.log.SdkLog.logger.e("SNSRootChecker", "Failed to check for root", exception);
            }
        }
        // Argument order matters: the first group's outcome goes first, then the second's.
        return new RootCheckResult(firstFound, secondFound);
    }
}
