/*
 * A stateless applier operation that reads two int arguments from its scope and asks the applier
 * to remove nodes, so DEFAULT can be shared by every caller.
 */
package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter

internal class ApplierInsertOp : ApplierOp(2) {
    // Removes int(1) nodes starting at index int(0).
    override fun apply(
        scope: ApplyScope,
        applier: Applier<Any?>,
        slots: SlotWriter,
        rememberManager: RememberManager,
        context: ApplyContext,
    ) {
        applier.remove(scope.int(0), scope.int(1))
    }

    companion object {
        val DEFAULT = ApplierInsertOp()
    }
}
