/*
 * Reads three arguments from the apply scope by fixed position and executes the change list
 * against slots taken from the table. If execution throws, the slots are marked with false and the
 * throwable is rethrown, so the writer calls run only after success. DEFAULT is one shared
 * instance with fixed indices.
 */
package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotTable
import androidx.compose.runtime.SlotWriter
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Runs the pending changes against a recorded slot table, then moves that table
 * into the writer at the group of its anchor.
 */
class ComposeSlotRenderer(
    groupIndex: Int,
    parentIndex: Int,
    nodeIndex: Int,
    marker: DefaultConstructorMarker?,
) : ApplierOp(groupIndex, parentIndex, nodeIndex, marker) {
    override fun renderInTable(
        scope: ApplyScope,
        applier: Applier<*>,
        writer: SlotWriter,
        manager: RememberManager,
        errorContext: ApplyContext?,
    ) {
        // Positions are fixed: 0 is the anchor, 1 the table, 2 the change list. A wrong type at
        // any index throws ClassCastException before any change runs.
        val parent = scope.argumentAt(1) as SlotTable
        val runner = scope.argumentAt(0) as GroupAnchor
        val view = scope.argumentAt(2) as ChangeList

        val slots = parent.e()

        try {
            view.execute(
                applier,
                slots,
                manager,
                if (errorContext == null) {
                    null
                } else {
                    RecorderErrorHandler(
                        16,
                        errorContext,
                        writer,
                    )
                },
            )
        } catch (e: Throwable) {
            // Marking with false before rethrowing means a failed run never reaches the writer
            // steps below.
            slots.e(
                false,
            )
            throw e
        }
        // The success path marks the same slots with true before the table reaches the writer.
        slots.e(
            true,
        )

        writer.d()
        writer.y(
            parent,
            parent.a(runner),
        )
        writer.k()
    }

    companion object {
        @JvmField
        val DEFAULT = ComposeSlotRenderer(0, 3, 1, null)
    }
}
