/*
 * Base type for Android Spannable text that leaves every method to subclasses.
 */
package unnamed;

import android.text.Spannable;

public abstract class AbstractSpannable implements Spannable {
}
