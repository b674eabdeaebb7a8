/*
 * Class with no members whose constructor takes only a DefaultConstructorMarker.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class MarkerHolder(marker: DefaultConstructorMarker?)
