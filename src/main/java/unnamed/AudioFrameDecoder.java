/*
 * Reads audio header packets in order. The first packet after a full reset builds the stream info
 * and output format. A type-3 packet rebuilds that info with a parsed seek table and prepares a
 * pending seek point. The first frame-sync packet attaches that seek point and ends header
 * reading. readSampleCount works on its own, decoding a frame's block size and rewinding the
 * packet.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Reads stream info and seek table packets and prepares a seek point.
 */
public final class AudioFrameDecoder
        extends AudioDecoder {

    public StreamInfo previousHeader;
    public SeekPoint pendingSeekPoint;

    @Override
    public final boolean readPacket(
            ByteReader packet,
            long dataPosition,
            DecodeResult result) {
        byte[] data = packet.data;
        StreamInfo format = previousHeader;
        // The first packet seen while no header is held is taken as the stream header; bytes from
        // index 9 up to the limit are passed on to build the output format.
        if (format == null) {
            format = new StreamInfo(data, 17);
            previousHeader = format;
            byte[] array = Arrays.copyOfRange(data, 9, packet.limit);
            result.format = format.getFormat(array, null);
            return true;
        }
        // Masking with 127 drops the top bit, so both 0x03 and 0x83 select the seek-table branch.
        int frameType = data[0] & 127;
        if (frameType == 3) {
            ObjectWrapper seekData = Id3TagReader.parseSeekTable(packet);
            previousHeader = new StreamInfo(
                    format.minBlockSize,
                    format.maxBlockSize,
                    format.minFrameSize,
                    format.maxFrameSize,
                    format.sampleRate,
                    format.channels,
                    format.bitsPerSample,
                    format.totalSamples,
                    seekData,
                    format.metadata);
            pendingSeekPoint = new SeekPoint();
            pendingSeekPoint.streamInfo = previousHeader;
            pendingSeekPoint.seekTable = seekData;
            // -1 marks both offsets as not yet known; sampleIndex is filled in when the first
            // frame arrives.
            pendingSeekPoint.sampleIndex = -1;
            pendingSeekPoint.byteOffset = -1;
            return true;
        }
        // A first byte of -1 (0xFF) is a frame; returning false tells the caller header reading is
        // done, while any other packet returns true to keep reading.
        if (data[0] == -1) {
            SeekPoint seekPoint = pendingSeekPoint;
            if (seekPoint != null) {
                seekPoint.sampleIndex = dataPosition;
                result.seekPoint = seekPoint;
            }
            // Throws NullPointerException if result.format is still null when the first frame
            // arrives.
            Objects.requireNonNull(result.format);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void reset(boolean full) {
        super.reset(full);
        // A partial reset keeps the parsed header and seek point; only a full reset makes the next
        // packet be read as a header again.
        if (full) {
            previousHeader = null;
            pendingSeekPoint = null;
        }
    }

    @Override
    public final long readSampleCount(ByteReader packet) {
        byte[] data = packet.data;
        boolean validFrameSync = data[0] == -1;
        if (!validFrameSync) {
            return -1L;
        } else {
            // The top four bits of the third byte give the block-size code, e.g. 0x70 yields 7.
            int frameSize = (data[2] & 0xFF) >> 4;
            boolean isStartOfFlacFrame = frameSize == 6 || frameSize == 7;
            // Codes 6 and 7 keep the size after the header, so four bytes and the variable-length
            // number are skipped to reach it.
            if (isStartOfFlacFrame) {
                packet.skipBytes(4);
                packet.readUtf8EncodedLong();
            }
            long sampleCount = FrameSizes.readBlockSize(
                    frameSize,
                    packet);
            // Rewinds so later readers see the packet from its start.
            packet.setPosition(0);
            return sampleCount;
        }
    }
}
