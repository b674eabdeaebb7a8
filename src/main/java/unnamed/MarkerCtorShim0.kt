package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Its only constructor takes Kotlin's synthetic default-argument marker.
 */
class EmptyMarkerHolder(marker: DefaultConstructorMarker?)
