/*
 * Walks a slot table's control words eight slots at a time and yields the value of every occupied
 * slot as a sequence element. Before each yield it sets the cursor's position to that slot's
 * index, so the consumer can read where the current value sits.
 */
package app.collections

internal suspend fun SequenceScope<Any?>.collectSlots(sourceTable: SlotTable, cursorSource: SlotCursor) {
    val controlWords = sourceTable.controlWords
    // Only words up to index size - 2 are scanned, so a table with fewer than two control words
    // yields nothing.
    val lastWord = controlWords.size - 2
    if (lastWord < 0) return
    var wordIndex = 0
    while (true) {
        var wordBits = controlWords[wordIndex]
        // Skip control words whose eight slots are all empty or deleted
        if (wordBits.inv() shl 7 and wordBits and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
            // The last word may hold fewer than eight slots
            val slotsInWord = 8 - ((wordIndex - lastWord).inv() ushr 31)
            for (slotIndex in 0 until slotsInWord) {
                // A control byte below 0x80 marks an occupied slot
                if (0xFFL and wordBits < 128) {
                    // Word 2, slot 3 maps to index 2 * 8 + 3 = 19.
                    val index = (wordIndex shl 3) + slotIndex
                    cursorSource.position = index
                    yield(sourceTable.slots[index])
                }
                wordBits = wordBits shr 8
            }
            // A partial word can only be lastWord, so scanning ends here.
            if (slotsInWord != 8) return
        }
        if (wordIndex == lastWord) return
        wordIndex++
    }
}
