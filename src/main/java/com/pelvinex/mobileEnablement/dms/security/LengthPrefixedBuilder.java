/*
 * Concatenates byte arrays, each preceded by a sizeOfDigits-byte prefix whose first four bytes
 * hold the item's length as a big-endian int and whose remaining bytes stay zero. For sizeOfDigits
 * 4 and items {1,2} and {3}, the result is 00 00 00 02 01 02 00 00 00 01 03, eleven bytes;
 * sizeOfDigits below 4 makes putInt throw.
 */
package com.pelvinex.mobileEnablement.dms.security;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public final class LengthPrefixedBuilder {

    @NotNull
    private ByteBuffer buffer;

    public LengthPrefixedBuilder(int sizeOfDigits, @NotNull byte[]... items) {
        int length = 0;
        int length2 = items.length;
        int i = 0;
        while (i < length2) {
            length = length + sizeOfDigits + items[i].length;
            i++;
        }
        ByteBuffer allocate = ByteBuffer.allocate(sizeOfDigits);
        ByteBuffer allocate2 = ByteBuffer.allocate(length);
        this.buffer = allocate2;
        int length3 = items.length;
        int i3 = 0;
        while (i3 < length3) {
            byte[] item = items[i3];
            ((Buffer) allocate).clear();
            allocate.putInt(0, item.length);
            this.buffer.put(allocate);
            this.buffer.put(item);
            i3++;
        }
    }

    @NotNull
    public final byte[] toByteArray() {
        // Returns the heap buffer's backing array, not a copy, so changes to it show in the
        // builder.
        byte[] array = this.buffer.array();
        return array;
    }
}
