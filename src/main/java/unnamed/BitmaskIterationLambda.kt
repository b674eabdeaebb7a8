/*
 * Inside a sequence builder, yields the slot entry for every full control byte of a store's
 * buffer, scanning control words in order and skipping whole words that hold no full byte.
 */
package unnamed

// Each control byte marks its slot as empty, deleted or full. To get content,
// iterate over all bytes one by one, and emit content of all the full ones.
internal suspend fun SequenceScope<Any?>.emitBitmaskSlots(store: ControlStore) {
    val buffer = store.buffer
    val slots = buffer.slots
    val controlWords = buffer.controlWords
    // The last element of controlWords is never scanned, and fewer than two words yields nothing.
    val lastWordIndex = controlWords.size - 2
    if (lastWordIndex < 0) return
    var wordIndex = 0
    while (true) {
        val word = controlWords[wordIndex]
        // -0x7f7f7f7f7f7f7f80L is 0x8080808080808080: the high bit of every byte
        val hasAnyState = (word and (word.inv() shl 7) and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L
        if (hasAnyState) {
            // 7 bytes are read in the last word, 8 in all others
            val bytesInWord = 8 - (wordIndex - lastWordIndex).inv().ushr(31)
            var w = word
            for (i in 0 until bytesInWord) {
                val isState = ((w and 0xff) < 128)
                if (isState) {
                    val content = slots[(wordIndex shl 3) + i]
                    yield(content)
                }
                w = w shr 8
            }

            if (bytesInWord != 8) return
        }
        if (wordIndex == lastWordIndex) return
        wordIndex++
    }
}
