/*
 * Defines an applier operation that takes two objects from its scope, a SlotAnchor at index 0 and
 * a SlotTable at index 1, and hands them to the SlotWriter between the d and k calls.
 */
package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotTable
import androidx.compose.runtime.SlotWriter

internal class SlotTableWriterOp : ApplierOp(objects = 2) {
    override fun apply(scope: ApplyScope, applier: Applier<*>, writer: SlotWriter, manager: RememberManager, context: ApplyContext) {
        val slotTable = scope[1] as SlotTable
        val anchor = scope[0] as SlotAnchor

        writer.d()
        writer.y(slotTable, slotTable.a(anchor))
        writer.k()
    }

    companion object {
        @JvmField
        val DEFAULT = SlotTableWriterOp()
    }
}
