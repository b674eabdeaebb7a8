/*
 * Reads Opus header and packet fields and converts durations at a fixed 48 kHz rate.
 * getTocDuration turns a packet's first byte, plus the frame-count byte when there is one, into
 * microseconds. getPacketDuration returns that figure, while getPacketSamples and getPageSamples
 * scale it to samples. buildOpusHeaders pairs an identification header with its pre-skip and a
 * fixed 80 ms seek pre-roll, both as 8-byte native-order nanosecond values. getPreSkip and
 * getChannelCount read fixed offsets of that header.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public abstract class OpusPacketUtil {
    
    public static List buildOpusHeaders(final byte[] array) {
        final long preSkipNanos = samplesToNanos(getPreSkip(array));
        // 3840 samples are 80 ms at 48 kHz
        final long seekPreRollNanos = samplesToNanos(3840L);
        final ArrayList<byte[]> list = new ArrayList<byte[]>(3);
        list.add(array);
        list.add(longToNativeBytes(preSkipNanos));
        list.add(longToNativeBytes(seekPreRollNanos));
        return list;
    }
    
    public static byte[] longToNativeBytes(final long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(value).array();
    }
    
    public static int getChannelCount(final byte[] array) {
        return array[9] & 0xFF;
    }
    
    /**
     * The low two bits give the frame count: 0 means one frame, 1 or 2 mean two, and 3 takes the
     * count from the low six bits of nextByte. The top five bits are the config; for example toc
     * 0x78 gives config 15 and count 1, so the result is 10000 << 1 = 20000 microseconds.
     */
    public static long getTocDuration(final byte toc, final byte nextByte) {
        final int tocValue = toc & 0xFF;
        final int frameCountCode = toc & 0x3;
        int frameCount;
        if (frameCountCode != 0) {
            if (frameCountCode != 1 && frameCountCode != 2) {
                frameCount = (nextByte & 0x3F);
            }
            else {
                frameCount = 2;
            }
        }
        else {
            frameCount = 1;
        }
        final int config = tocValue >> 3;
        final int configLow = config & 0x3;
        int frameDuration;
        if (config >= 16) {
            frameDuration = 2500 << configLow;
        }
        else if (config >= 12) {
            frameDuration = 10000 << (config & 0x1);
        }
        else if (configLow == 3) {
            frameDuration = 60000;
        }
        else {
            frameDuration = 10000 << configLow;
        }
        return (long) frameCount * frameDuration;
    }
    
    public static long getPacketDuration(final byte[] array) {
        final byte first = array[0];
        byte second = 0;
        if (array.length > 1) {
            second = array[1];
        }
        return getTocDuration(first, second);
    }
    
    public static int getPreSkip(final byte[] array) {
        // Unsigned little-endian 16-bit value: 0x38 at byte 10 and 0x01 at byte 11 give 312
        // samples, which samplesToNanos turns into 6,500,000 ns.
        return (array[11] & 0xFF) << 8 | (array[10] & 0xFF);
    }
    
    public static boolean isWithinTolerance(final long startTimeUs, final long requestedStartTimeUs) {
        // The bound is 80000, which is 80 ms in microseconds. Only how far startTimeUs exceeds
        // requestedStartTimeUs is checked.
        return startTimeUs - requestedStartTimeUs <= samplesToNanos(3840L) / 1000L;
    }
    
    public static int getPageSamples(final ByteBuffer byteBuffer) {
        final int oggPageHeaderLength = getOggPageHeaderLength(byteBuffer);
        final int segmentCountIndex = oggPageHeaderLength + 26;
        // Offset of the first packet byte: 27 fixed header bytes, plus the value of the
        // segment-count byte, plus any leading pages skipped.
        final int packetStart = 27 + byteBuffer.get(segmentCountIndex) + oggPageHeaderLength;
        final long tocDuration = getTocDuration(byteBuffer.get(packetStart), (byteBuffer.limit() - packetStart > 1) ? byteBuffer.get(packetStart + 1) : 0);
        // A duration of 20000 microseconds becomes 960 samples.
        return (int)(48000L * tocDuration / 1000000L);
    }
    
    /**
     * Returns 0 unless bit 0x2 of byte 5 is set. Otherwise it walks two consecutive pages, sizing
     * each as 28 plus the sum of its lacing bytes from offset 27, and returns their combined
     * length so callers can step past them.
     */
    public static int getOggPageHeaderLength(final ByteBuffer byteBuffer) {
        if ((byteBuffer.get(5) & 0x2) == 0x0) {
            return 0;
        }
        final byte firstSegmentCount = byteBuffer.get(26);
        int secondLength = 28;
        int firstLength = 28;
        for (int i = 0; i < firstSegmentCount; i++) {
            firstLength += byteBuffer.get(i + 27) & 0xFF;
        }
        final byte secondSegmentCount = byteBuffer.get(firstLength + 26);
        for (int j = 0; j < secondSegmentCount; j++) {
            secondLength += byteBuffer.get(firstLength + 27 + j) & 0xFF;
        }
        return firstLength + secondLength;
    }
    
    public static int getPacketSamples(final ByteBuffer byteBuffer) {
        final byte first = byteBuffer.get(0);
        byte second = 0;
        if (byteBuffer.limit() > 1) {
            second = byteBuffer.get(1);
        }
        return (int)(getTocDuration(first, second) * 48000L / 1000000L);
    }
    
    public static long samplesToNanos(final long sampleCount) {
        return sampleCount * 1000000000L / 48000L;
    }
}
