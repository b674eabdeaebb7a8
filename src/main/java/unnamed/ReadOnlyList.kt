/*
 * Answers every read query by walking the list's own iterators, while all index-based mutators
 * throw UnsupportedOperationException. equals and hashCode follow the java.util.List contract, so
 * this equals accepts any List holding the same elements in the same order. size and get are not
 * defined here and must come from a subclass or BaseCollection.
 */
package unnamed

/**
 * Declared as MutableList, yet every index-based mutator below throws, so callers get the mutable
 * type without being able to change the list through these methods.
 */
abstract class ReadOnlyList : BaseCollection, MutableList<Any?> {
    /**
     * Both constructors pass 0 to the superclass, and the Int argument of the second is ignored.
     */
    constructor() : super(0)

    constructor(marker: Int) : super(0)

    /**
     * Always throws, the list is read-only.
     * @param index The position used to insert the collection.
     * @param elements The collection of elements to insert.
     * @throws UnsupportedOperationException always.
     */
    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Compare the collection with the given collection.
     * @param other The collection that is used to compare with the current collection.
     * @return Returns true if the contents of both collections are equal, otherwise false.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is List<*>) return false
        val otherList = other as List<*>
        val size = size
        // Sizes are compared first, so the loop below never calls next() past the end of the other
        // list.
        if (size != otherList.size) return false
        val otherIterator = otherList.iterator()
        for (element in this) {
            // Comparison uses ==, so a null element matches null and order matters, making [a, b]
            // differ from [b, a].
            if (element != otherIterator.next()) return false
        }
        return true
    }

    companion object {
        private const val maxArraySize: Int = Int.MAX_VALUE - 8
    }

    /**
     * Returns the hash code of the collection.
     * @return Returns the hash code of the collection.
     */
    override fun hashCode(): Int {
        // Uses the same formula as java.util.List.hashCode, and a null element contributes 0
        // through Kotlin's Any?.hashCode(), so [null] gives 31 * 1 + 0 = 31.
        var ret = 1
        for (element in this) {
            ret = 31 * ret + element.hashCode()
        }
        return ret
    }

    /**
     * Returns the index of the first occurrence of the specified element in the collection, or -1 if the collection does not contain the element.
     * @param element The element to search for.
     * @return Returns the index of the first occurrence of the specified element in the collection, or -1 if the collection does not contain the element.
     */
    override fun indexOf(element: Any?): Int {
        // Scans linearly from the front using ==, so searching for null finds the first null.
        var index = 0
        for (item in this) {
            if (item == element) {
                return index
            }
            index++
        }
        return -1
    }

    /**
     * Always throws, the list is read-only.
     * @param index The index at which to insert the element.
     * @param element The element to insert.
     * @throws UnsupportedOperationException always.
     */
    override fun add(index: Int, element: Any?) {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Returns an iterator over the elements of the collection.
     * @return Returns an iterator over the elements of the collection.
     */
    override fun iterator(): MutableIterator<Any?> {
        return ReadOnlyIterator<Any?>(this, 0)
    }

    /**
     * Returns the last index of the specified element in the collection, or -1 if the collection does not contain the element.
     * @param element The element to search for.
     * @return Returns the last index of the specified element in the collection, or -1 if the collection does not contain the element.
     */
    override fun lastIndexOf(element: Any?): Int {
        // Starts past the last element and steps backward, so the first match found is the last
        // occurrence.
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            if (iterator.previous() == element) {
                // After previous() returns the element at index k, nextIndex() is k, so searching
                // for x in [x, y, x] returns 2.
                return iterator.nextIndex()
            }
        }
        return -1
    }

    /**
     * Returns a list iterator over the elements of the collection.
     * @return Returns a list iterator over the elements of the collection.
     */
    override fun listIterator(): MutableListIterator<Any?> {
        return ReadOnlyListIterator<Any?>(this, 0)
    }

    /**
     * Returns a list iterator over the elements of the collection.
     * @param index The index of the first element to return.
     * @return Returns a list iterator over the elements of the collection.
     */
    override fun listIterator(index: Int): MutableListIterator<Any?> {
        // index is passed on unchecked, which is how lastIndexOf starts its iterator at size.
        return ReadOnlyListIterator<Any?>(this, index)
    }

    /**
     * Always throws, the list is read-only.
     * @param index The index of the element to remove.
     * @throws UnsupportedOperationException always.
     */
    override fun removeAt(index: Int): Any? {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Always throws, the list is read-only.
     * @param index The index of the element to replace.
     * @param element The element to replace the current element with.
     * @throws UnsupportedOperationException always.
     */
    override fun set(index: Int, element: Any?): Any? {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    /**
     * Returns a view of the collection from the specified range.
     * @param fromIndex The index of the first element of the range.
     * @param toIndex The index after the last element of the range.
     * @return Returns a view of the collection from the specified range.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> {
        // No range check happens here, and both bounds go unchanged to ReadOnlySubList.
        return ReadOnlySubList<Any?>(this, fromIndex, toIndex)
    }
}
