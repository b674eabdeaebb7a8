/*
 * Sets up a Boolean flag and an index once, in the static initializer that runs when the class
 * loads; initialize has an empty body.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.util;

import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class ListViewHelper {
    private static int seed;
    public static final Boolean TRUE_FLAG;
    private static int lastIndex;

    static {
        lastIndex = 1;
        initialize();
        ViewConfiguration.getLongPressTimeout();
        ExpandableListView.getPackedPositionForGroup(0);
        TRUE_FLAG = Boolean.TRUE;
        // seed is never assigned here, so it keeps its default 0, and lastIndex ends as 117 % 128
        // = 117, replacing the 1 set earlier.
        lastIndex = (seed + 117) % 128;
    }

    /**
     * called when {@code ListViewHelper} is loaded
     */
    public static void initialize() {
    }
}
