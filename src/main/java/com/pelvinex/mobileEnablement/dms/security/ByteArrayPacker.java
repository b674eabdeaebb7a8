package com.pelvinex.mobileEnablement.dms.security;

import org.jetbrains.annotations.NotNull;

/**
 * This class will contain the data and corresponding sizes of the data appended in Big Endian Format.
 *
 */
public final class ByteArrayPacker {
    @NotNull
    private java.nio.ByteBuffer payload;
    /**
     * Constructs a new ByteArrayPacker.
     *
     * @param intLength length of int data
     * @param chunks byte array chunks to pack
     *
     * The int value of the length of data will be added first.The data byte array content will be added next.
     */
    public ByteArrayPacker(int intLength, @NotNull byte[]... chunks) {
        int totalLength = 0;
        for (byte[] chunk : chunks) {
            totalLength += (intLength + chunk.length);
        }
        java.nio.ByteBuffer intBuffer = java.nio.ByteBuffer.allocate(intLength);
        payload = java.nio.ByteBuffer.allocate(totalLength);

        for (byte[] chunk : chunks) {
            intBuffer.clear();
            intBuffer.putInt(0, chunk.length);
            payload.put(intBuffer);
            payload.put(chunk);
        }
    }
    /**
     * @return payload packed into byte[] format
     *
     */
    @NotNull
    public final byte[] toByteArray() {
        return payload.array();
    }
}
