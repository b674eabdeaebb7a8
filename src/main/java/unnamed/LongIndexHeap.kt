/*
 * Keeps long keys in an array-backed binary min-heap and gives each insert a slot handle that
 * stays valid while its key moves. keys and heapToSlot are indexed by heap position. slotLinks
 * maps a used slot to its heap position and chains free slots starting at freeHead. swap updates
 * both mappings, so slotLinks[heapToSlot[k]] equals k for every live position k.
 */
package unnamed

/** Min-heap of longs; each inserted key gets a stable slot handle. */
public class LongIndexHeap {
    public var size: Int = 0
    public var freeHead: Int = 0
    public var keys: LongArray = LongArray(16)
    public var heapToSlot: IntArray = IntArray(16)
    public var slotLinks: IntArray = IntArray(16) { i -> i + 1 }

    fun insert(key: Long): Int {
        val newSize = this.size + 1
        val oldKeys = this.keys
        val capacity = oldKeys.size
        if (newSize > capacity) {
            val newCapacity = capacity * 2
            val newKeys = LongArray(newCapacity)
            val newHeapToSlot = IntArray(newCapacity)
            oldKeys.copyInto(newKeys, 0, 0, oldKeys.size)
            this.heapToSlot.copyInto(newHeapToSlot)
            this.keys = newKeys
            this.heapToSlot = newHeapToSlot
        }

        var index = this.size
        this.size = index + 1
        val slotCapacity = this.slotLinks.size
        // The free chain runs past the array only when every slot is in use. Doubling extends it
        // with new entries pointing to i+1.
        if (this.freeHead >= slotCapacity) {
            val newCapacity = slotCapacity * 2
            val newSlotLinks = IntArray(newCapacity) { i -> i + 1 }
            this.slotLinks.copyInto(newSlotLinks)
            this.slotLinks = newSlotLinks
        }

        val slot = this.freeHead
        val links = this.slotLinks
        this.freeHead = links[slot]
        val heapKeys = this.keys
        heapKeys[index] = key
        this.heapToSlot[index] = slot
        links[slot] = index
        // Sift the new key up towards the root
        while (index > 0) {
            // This is (index - 1) / 2; for example, index 4 gives (5 shr 1) - 1 = 1. Equal keys
            // stop the climb.
            val parent = ((index + 1) shr 1) - 1
            if (heapKeys[parent] <= key) {
                break
            }
            swap(parent, index)
            index = parent
        }

        return slot
    }

    public fun swap(i: Int, j: Int) {
        val keys = this.keys
        val key = keys[i]
        keys[i] = keys[j]
        keys[j] = key
        val slots = this.heapToSlot
        val slot = slots[i]
        slots[i] = slots[j]
        slots[j] = slot
        val links = this.slotLinks
        links[slots[i]] = i
        links[slots[j]] = j
    }
}
