/*
 * Applier operation that reads an object array from argument slot zero and calls down on the
 * applier once for each element, in array order; the slot writer, remember manager and context go
 * unused. DEFAULT_INSTANCE is a shared instance built from the default op code, group id and
 * depth.
 */
package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter

internal class ApplyInsertChanges(
    opCode: Int = 0,
    groupId: Int = 1,
    depth: Int = 1,
) : ApplierOp(opCode, groupId, depth) {
    @Suppress("UNCHECKED_CAST")
    override fun OperationArgs.apply(
        applier: Applier<*>,
        slots: SlotWriter,
        rememberManager: RememberManager,
        diffContext: ApplyContext,
    ) {
        val instances = getObject(0) as Array<Any?>
        instances.forEach { instance ->
            (applier as Applier<Any?>).down(instance)
        }
    }

    companion object {
        val DEFAULT_INSTANCE = ApplyInsertChanges()
    }
}
