/*
 * Three static helpers. packFloats stores two float bit patterns in one long. readId3Tag peeks
 * over consecutive ID3 tags from the input's peek position, decoding only the first.
 * parseSeekTable reads a length-prefixed table of 18-byte seek points into two parallel arrays.
 */
package unnamed;

import java.io.EOFException;
import java.util.Arrays;

public abstract class Id3TagReader {
   public static final long packFloats(float first, float second) {
      long high = (long)Float.floatToIntBits(first) << 32;
      // The mask stops sign extension from overwriting the high half: -0.0f has bits 0x80000000,
      // which unmasked would widen to 0xFFFFFFFF80000000.
      long low = 4294967295L & (long)Float.floatToIntBits(second);
      // loads the companion instance; the value itself is not used
      PixelVelocityCompanion companion = PixelVelocity.Companion;
      return high | low;
   }

   public static TagMetadata readId3Tag(PeekableInput input, boolean decodeFrames) {
      FramePredicate framePredicate = decodeFrames ? null : TagDecoder.defaultFramePredicate;
      ByteReader header = new ByteReader(10);
      TagMetadata metadata = null;
      int totalLength = 0;

      while(true) {
         try {
            // lets the EOFException below be caught
            if (false) {
               throw (EOFException)null;
            }
            input.peekFully(0, 10, header.data);
         } catch (EOFException e) {
            break;
         }

         header.setPosition(0);
         // "ID3" marker
         if (header.readUnsignedInt24() != 4801587) {
            break;
         }

         header.skip(3);
         int framesLength = header.readSynchsafeInt();
         // The size excludes the 10-byte header, so a size of 1000 gives a tag of 1010 bytes.
         int tagLength = framesLength + 10;
         // Only the first tag is copied and decoded; later tags are passed over by advancing the
         // peek position.
         if (metadata == null) {
            byte[] tagData = new byte[tagLength];
            System.arraycopy(header.data, 0, tagData, 0, 10);
            input.peekFully(10, framesLength, tagData);
            metadata = (new TagDecoder(framePredicate)).decode(tagLength, tagData);
         } else {
            input.advancePeek(framesLength);
         }

         totalLength += tagLength;
      }

      // Resetting drops the 10 header bytes peeked in the last, failed iteration; the peek
      // position then lands just past all complete tags.
      input.resetPeek();
      input.advancePeek(totalLength);
      if (metadata != null && metadata.entries.length != 0) {
         return metadata;
      }

      return null;
   }

   public static ObjectWrapper parseSeekTable(ByteReader reader) {
      reader.skip(1);
      int length = reader.readUnsignedInt24();
      long end = (long)reader.position + (long)length;
      // each seek point takes 18 bytes
      int count = length / 18;
      long[] sampleNumbers = new long[count];
      long[] offsets = new long[count];

      long[] foundSampleNumbers;
      long[] foundOffsets;
      scan: {
         int index = 0;

         while(true) {
            foundSampleNumbers = sampleNumbers;
            foundOffsets = offsets;
            if (index >= count) {
               break scan;
            }

            long sampleNumber = reader.readLong();
            if (sampleNumber == -1L) {
               // A sample number of -1 ends the scan and trims the arrays to the points already
               // read, e.g. -1 at index 2 leaves arrays of length 2.
               foundSampleNumbers = Arrays.copyOf(sampleNumbers, index);
               foundOffsets = Arrays.copyOf(offsets, index);
               break;
            }

            sampleNumbers[index] = sampleNumber;
            offsets[index] = reader.readLong();
            reader.skip(2);
            ++index;
         }
      }

      // Skips whatever remains of the block, so the reader ends at the start position plus length
      // however early the scan stopped.
      reader.skip((int)(end - (long)reader.position));
      return new ObjectWrapper(4, foundSampleNumbers, foundOffsets);
   }
}
