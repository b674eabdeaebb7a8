/*
 * Stand-in for androidx.viewbinding's ViewBinding (served only on Google's Maven): the type of a
 * layout's binding class, which gives the layout's root view.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
