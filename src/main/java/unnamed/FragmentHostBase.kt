/*
 * Abstract subclass whose constructor passes an o and an optional message, null by default, to
 * PenaltyDeathException.
 */
package unnamed

import androidx.fragment.app.o

abstract class FragmentHostBase(activity: o, message: String? = null) :
        PenaltyDeathException(activity, message)
