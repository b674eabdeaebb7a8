/*
 * Trims a throwable's stack trace by collapsing back-to-back repeats of the same frame sequence,
 * keeping at most maxRepeatCount copies of each run. trimStackTrace hands the frames to
 * trimRepeatedFrames, which scans left to right and asks isRepeatingSequence whether the frames
 * since a frame's last seen position repeat right away. The throwable is changed in place and
 * returned.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.filter

import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.StackTraceFilter

internal class StackTraceTrimmer(private val maxRepeatCount: Int) :
    StackTraceFilter {

    /**
     * Example with maxRepeatCount 2 and frames A B A B A B C: A and B are copied, the first A B
     * repeat is kept as copy two, the third is skipped, then C is copied, giving A B A B C.
     */
    private fun trimRepeatedFrames(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        val occurrenceMap = LinkedHashMap<StackTraceElement, Int>()
        val processedElements = arrayOfNulls<StackTraceElement>(elements.size)
        var processedIndex = 0
        var index = 0
        // Copies kept of the current run of repeated sequences; reset by every non-repeating frame
        var occurrenceCount = 1

        while (index < elements.size) {
            val element = elements[index]

            if (occurrenceMap[element] != null && isRepeatingSequence(elements, occurrenceMap[element]!!, index)) {
                val repeatLength = index - occurrenceMap[element]!!
                if (occurrenceCount < maxRepeatCount) {
                    System.arraycopy(elements, index, processedElements, processedIndex, repeatLength)
                    processedIndex += repeatLength
                    occurrenceCount++
                }
                // The last position moves to this copy even when the copy is skipped, so the next
                // repeat is measured from the nearest copy.
                occurrenceMap[element] = index
                index += repeatLength
            } else {
                processedElements[processedIndex] = element
                processedIndex++
                occurrenceMap[element] = index
                index++
                occurrenceCount = 1
            }
        }

        // filterNotNull drops the unused tail of processedElements, which was sized for the case
        // where nothing is trimmed.
        return processedElements.filterNotNull().toTypedArray()
    }

    private fun isRepeatingSequence(elements: Array<StackTraceElement>, start: Int, end: Int): Boolean {
        val length = end - start
        // A repeat that would run past the end of the array counts as no repeat.
        if (end + length > elements.size) return false

        for (i in 0 until length) {
            if (elements[start + i] != elements[end + i]) {
                return false
            }
        }

        return true
    }

    override fun trimStackTrace(e: Throwable?): Throwable? {
        return if (e != null) {
            val originalStackTrace = e.stackTrace
            val trimmedStackTrace = trimRepeatedFrames(originalStackTrace)
            if (trimmedStackTrace.size < e.stackTrace.size) {
                e.stackTrace = trimmedStackTrace
            }
            e
        } else {
            null
        }
    }
}
