/*
 * Operation that, when applied, takes the first object in its scope, casts it to RememberedObject
 * and passes it to rememberManager.b.
 */
package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import kotlin.jvm.internal.DefaultConstructorMarker

internal class ForgetOperation(i: Int, n: Int, mask: Int, marker: DefaultConstructorMarker?) : ApplierOp(i, n, mask, marker) {
    override fun forget(scope: ApplyScope, applier: Applier<*>, writer: SlotWriter, rememberManager: RememberManager, instance: ApplyContext) {
        rememberManager.b(scope.get(0) as RememberedObject)
    }

    companion object {
        /**
         * Single shared instance built with arguments 0, 1 and 1.
         */
        @JvmField
        val DEFAULT = ForgetOperation(0, 1, 1, null)
    }
}
