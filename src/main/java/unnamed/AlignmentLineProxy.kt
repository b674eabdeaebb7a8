/*
 * supplies alignment lines, line positions and packed positions to an AlignmentLineBase owner.
 * Each value is read from the given coordinator when mode is 0, and from coordinator.V() for any
 * other mode. Every non-zero branch asserts that V() is non-null, so a coordinator without one
 * throws NullPointerException.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.node.AlignmentLinesOwner
import androidx.compose.ui.node.NodeCoordinator
import kotlin.jvm.internal.DefaultConstructorMarker

class AlignmentLineProxy(
    owner: AlignmentLinesOwner,
    marker: DefaultConstructorMarker?,
    @JvmField val mode: Int
) : AlignmentLineBase(owner) {

    override fun getAlignmentLines(coordinator: NodeCoordinator): Map<AlignmentLine, Int> =
        when (mode) {
            0 -> coordinator.F().a()
            else -> coordinator.V()!!.F().a()
        }

    override fun getLinePosition(
        coordinator: NodeCoordinator,
        line: AlignmentLine
    ): Int = when (mode) {
        0 -> coordinator.A(line)
        else -> coordinator.V()!!.A(line)
    }

    override fun calculatePosition(coordinator: NodeCoordinator, position: Long): Long =
        when (mode) {
            0 -> coordinator.p0(position)
            else -> {
                // the high 32 bits of the packed value become the first coordinate and the low 32
                // bits the second, so 0x0000000A00000014 splits into 10 and 20
                val lookaheadPosition = coordinator.V()!!.position
                // unpack the x and y halves of the packed position before adding it
                Offset.e(
                    OffsetUtils.offsetOf(
                        (lookaheadPosition shr 32).toInt(),
                        (lookaheadPosition and 0xffffffffL).toInt()
                    ),
                    position
                )
            }
        }
}
