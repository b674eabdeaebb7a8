/*
 * Declares a class constructed from a nullable Kotlin DefaultConstructorMarker.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorMarkerStub(marker: DefaultConstructorMarker?)
