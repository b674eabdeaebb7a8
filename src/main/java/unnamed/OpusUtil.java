/*
 * Opus helpers: one builds a three-buffer codec-specific data list from an identification header,
 * and the other computes a packet duration from its first bytes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public abstract class OpusUtil {
    public static ArrayList buildCodecSpecificData(byte[] header) {
        // Bytes 10 and 11 are read as an unsigned little-endian 16-bit count; for example 0x38,
        // 0x01 give 312, which becomes 6,500,000 nanoseconds below.
        long sampleCount = ((header[11] & 255) << 8) | (header[10] & 255);
        ArrayList buffers = new ArrayList(3);
        buffers.add(header);
        // Converts the 48 kHz sample count to nanoseconds.
        buffers.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong((sampleCount * 1000000000) / 48000).array());
        buffers.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array());
        return buffers;
    }

    public static long getPacketDuration(byte firstByte, byte secondByte) {
        int frameDuration;
        int frameCount;
        int unsigned = firstByte & 0xFF;
        int config = unsigned >> 3;
        int sizeBits = config & 3;
        // The low two bits select the frame count; the upper five bits select the frame length.
        int frameCode = firstByte & 3;
        if (frameCode != 0) {
            if (frameCode != 1 && frameCode != 2) {
                frameCount = secondByte & 0x3F;
            } else {
                frameCount = 2;
            }
        } else {
            frameCount = 1;
        }
        // Example: first byte 0x78 gives config 15 and frameCode 0, so one frame of 10000 << 1 =
        // 20000; frame code 3 takes the count from the second byte's low six bits.
        if (config >= 16) {
            frameDuration = 2500 << sizeBits;
        } else if (config >= 12) {
            frameDuration = 10000 << (config & 1);
        } else if (sizeBits == 3) {
            frameDuration = 60000;
        } else {
            frameDuration = 10000 << sizeBits;
        }
        return frameDuration * frameCount;
    }
}
