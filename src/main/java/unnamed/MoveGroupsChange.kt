/*
 * moves the group that lies offset siblings after the current one, together with its slots, into
 * room opened before the current group. Group records are five ints in writer.b. The int at offset
 * 3 serves as a group's size, and the int at offset 4 is rewritten to follow the copied slots.
 * Anchors in the moved block are re-keyed to the new location. One shared instance serves every
 * use, because the class holds no state.
 */
package unnamed

import androidx.compose.runtime.Applier
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter

class MoveGroupsChange : ApplierOp(1) {

    override fun moveGroups(
        scope: ApplyScope,
        applier: Applier<*>,
        writer: SlotWriter,
        manager: RememberManager,
        context: ApplyContext
    ) {
        // an offset of 0 leaves the writer unchanged; negative offsets and a non-zero writer.n are
        // reported through RuntimeChecks.fail
        var offset = scope.getInt(0)
        if (writer.n != 0) {
            RuntimeChecks.fail("Cannot move a group while inserting")
        }
        if (offset < 0) {
            RuntimeChecks.fail("Parameter offset is out of bounds")
        }
        if (offset != 0) {
            val current = writer.t
            val parent = writer.v
            val parentEnd = writer.u
            var location = current
            var groups: IntArray
            // skip over the following siblings to reach the group to move
            do {
                groups = writer.b
                if (offset <= 0) {
                    break
                }
                // each step adds the current group's size. For example, offset 2 from location 10
                // over siblings of size 3 and 4 stops at 17, and passing parentEnd is reported.
                location += groups[writer.q(location) * 5 + 3]
                if (location > parentEnd) {
                    RuntimeChecks.fail("Parameter offset is out of bounds")
                }
                offset--
            } while (true)
            val groupsSize = groups[writer.q(location) * 5 + 3]
            val currentDataStart = writer.g(writer.q(writer.t), writer.b)
            val moveDataStart = writer.g(writer.q(location), writer.b)
            // before room is opened, location + groupsSize is the group after the moved one, so
            // its data start marks the end of the moved data. After groupsSize groups are inserted
            // before current, the same index is where the moved group now starts.
            val moveLocation = location + groupsSize
            val moveDataEnd = writer.g(writer.q(moveLocation), writer.b)
            val dataSize = moveDataEnd - moveDataStart
            // open room before the current group for the moved groups and their slots
            writer.v(dataSize, maxOf(writer.t - 1, 0))
            writer.u(groupsSize)
            val movedGroups = writer.b
            val moveOffset = writer.q(moveLocation) * 5
            movedGroups.copyInto(movedGroups, writer.q(current) * 5, moveOffset, groupsSize * 5 + moveOffset)
            if (dataSize > 0) {
                val slots = writer.c
                // the moved slots shifted by dataSize when room was opened, so they are read from
                // moveDataStart + dataSize onward
                val dataStart = writer.h(moveDataStart + dataSize)
                System.arraycopy(slots, dataStart, slots, currentDataStart, writer.h(moveDataEnd + dataSize) - dataStart)
            }
            val movedDataStart = moveDataStart + dataSize
            val dataDelta = movedDataStart - currentDataStart
            val gapStart = writer.k
            val gapLength = writer.l
            val capacity = writer.c.size
            val gapOwner = writer.m
            val currentEnd = current + groupsSize
            // each copied record's slot value moves back by dataDelta and is then passed through
            // SlotWriter.i, first with the captured gap values and then with the writer's current
            // ones. With current data at 40, moved data at 60 and a size of 5, dataDelta is 25, so
            // 67 becomes 42.
            for (group in current until currentEnd) {
                val address = writer.q(group)
                movedGroups[address * 5 + 4] = SlotWriter.i(
                    SlotWriter.i(
                        writer.g(address, movedGroups) - dataDelta,
                        if (gapOwner < address) 0 else gapStart,
                        gapLength,
                        capacity
                    ),
                    writer.k,
                    writer.l,
                    writer.c.size
                )
            }
            val moveLocationEnd = moveLocation + groupsSize
            val groupCount = writer.o()
            val anchorIndex = AnchorIndex.search(writer.d, moveLocation, groupCount)
            val anchorsToMove = ArrayList<GroupAnchor>()
            // anchors in the moved block's range are pulled out in order until one falls outside
            // that range
            if (anchorIndex >= 0) {
                while (anchorIndex < writer.d.size) {
                    val anchor = writer.d[anchorIndex] as GroupAnchor
                    val anchorLocation = writer.c(anchor)
                    if (anchorLocation < moveLocation || anchorLocation >= moveLocationEnd) {
                        break
                    }
                    anchorsToMove.add(anchor)
                    writer.d.removeAt(anchorIndex)
                }
            }
            val anchorDelta = current - moveLocation
            val size = anchorsToMove.size
            for (index in 0 until size) {
                val anchor = anchorsToMove[index]
                val newLocation = writer.c(anchor) + anchorDelta
                // locations at or past writer.g are stored as a negative distance from groupCount,
                // so with groupCount 100, location 95 becomes -5
                if (newLocation >= writer.g) {
                    anchor.location = -(groupCount - newLocation)
                } else {
                    anchor.location = newLocation
                }
                val insertIndex = AnchorIndex.search(writer.d, newLocation, groupCount)
                writer.d.add(insertIndex, anchor)
            }
            // every anchor in the old range was already moved out, so writer.F reporting removed
            // anchors there counts as a failure
            if (writer.F(moveLocation, groupsSize)) {
                RuntimeChecks.fail("Unexpectedly removed anchors")
            }
            writer.m(parent, writer.u, current)
            if (dataSize > 0) {
                // movedDataStart is where the original slots now sit
                writer.G(movedDataStart, dataSize, moveLocation - 1)
            }
            return
        }
    }

    companion object {
        @JvmField
        val instance = MoveGroupsChange()
    }
}
