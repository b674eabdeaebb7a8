/*
 * Singleton ApplierOp whose apply ignores every argument except the slot writer, on which it calls
 * l with 0.
 */
package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter

object EmptyComposableNode : ApplierOp() {
    override fun apply(scope: ApplyScope, applier: Applier<*>, writer: SlotWriter, manager: RememberManager, context: ApplyContext) {
        writer.l(0)
    }
}
