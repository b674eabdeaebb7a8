/*
 * Abstract state base that starts BaseState at zero and implements DelayScheduler.
 */
package unnamed

import kotlin.jvm.internal.DefaultConstructorMarker

internal abstract class BaseFlowState(marker: DefaultConstructorMarker?) : BaseState(0), DelayScheduler
