/*
 * Parses an HEVC decoder configuration record from a ByteReader into a value object that holds the
 * codec-specific data and the picture properties taken from the first SPS. parse makes two passes
 * over the NAL unit arrays. The first pass only adds up lengths to size a buffer. The second
 * copies each unit after a four-byte start code and decodes the first unit of type 33. Reads past
 * the end of the data become a malformed-container SyncException.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class HevcDecoderConfig {

   public final int bitDepth;
   public final String codecs;
   public final int cropBottom;
   public final int cropLeft;
   public final int cropRight;
   public final int cropTop;
   public final int height;
   public final List initializationData;
   public final int nalUnitLengthFieldLength;
   public final float pixelWidthHeightRatio;
   public final int width;


   public HevcDecoderConfig(List initializationData, int nalUnitLengthFieldLength, int width, int height, int cropLeft, int cropRight, int cropTop, float pixelWidthHeightRatio, int bitDepth, String codecs) {
      this.initializationData = initializationData;
      this.nalUnitLengthFieldLength = nalUnitLengthFieldLength;
      this.width = width;
      this.height = height;
      this.cropLeft = cropLeft;
      this.cropRight = cropRight;
      this.cropTop = cropTop;
      this.pixelWidthHeightRatio = pixelWidthHeightRatio;
      this.bitDepth = bitDepth;
      this.codecs = codecs;
      // cropBottom is not a constructor parameter and is always 0.
      this.cropBottom = 0;
   }

   public static HevcDecoderConfig parse(ByteReader data) throws SyncException {
      try {
         // Skips the 21 header bytes that come before the length-size byte; the low two bits of
         // that byte are the NAL length field size minus one, so a value of 3 means 4-byte
         // lengths.
         data.skipBytes(21);
         int lengthSizeMinusOne = data.readUnsignedByte() & 3;
         int numberOfArrays = data.readUnsignedByte();
         // Marks where the arrays begin so the second pass can rewind to this point.
         int startPosition = data.position;
         int csdLength = 0;

         for(int i = 0; i < numberOfArrays; ++i) {
            // The sizing pass only needs lengths, so it skips each array's type byte.
            data.skipBytes(1);
            int numberOfNalUnits = data.readUnsignedShort();

            for(int j = 0; j < numberOfNalUnits; ++j) {
               int nalUnitLength = data.readUnsignedShort();
               // Each unit needs its own length plus 4 bytes for the start code; units of 10 and
               // 20 bytes, for example, need 38 bytes.
               csdLength += nalUnitLength + 4;
               data.skipBytes(nalUnitLength);
            }
         }

         data.setPosition(startPosition);
         byte[] buffer = new byte[csdLength];
         // If no SPS is found, these keep -1, the ratio stays 1 and codecs stays null.
         int width = -1;
         int height = -1;
         int cropLeft = -1;
         int cropRight = -1;
         int cropTop = -1;
         int bitDepth = -1;
         float pixelWidthHeightRatio = 1.0F;
         String codecs = null;
         int bufferPosition = 0;

         for(int i = 0; i < numberOfArrays; ++i) {
            // The low six bits of the array header give the NAL unit type shared by every unit in
            // that array.
            int nalUnitType = data.readUnsignedByte() & 0x3f;
            int numberOfNalUnits = data.readUnsignedShort();

            for(int j = 0; j < numberOfNalUnits; ++j) {
               int nalUnitLength = data.readUnsignedShort();
               System.arraycopy(NalUnits.START_CODE, 0, buffer, bufferPosition, 4);
               bufferPosition += 4;
               System.arraycopy(data.data, data.position, buffer, bufferPosition, nalUnitLength);
               // Only the first unit of an SPS array is decoded; any later SPS units are copied
               // but not parsed.
               if(nalUnitType == 33 && j == 0) {
                  SpsData sps = NalUnits.parseSps(bufferPosition, bufferPosition + nalUnitLength, buffer);
                  width = sps.width;
                  height = sps.height;
                  cropLeft = sps.cropLeft;
                  cropRight = sps.cropRight;
                  cropTop = sps.cropTop;
                  pixelWidthHeightRatio = sps.pixelWidthHeightRatio;
                  bitDepth = sps.bitDepth;
                  codecs = CodecStrings.buildHevcCodec(sps.profileSpace, sps.tierFlag, sps.profileIdc, sps.compatibilityFlags, sps.constraintBytes, sps.levelIdc);
               }

               bufferPosition += nalUnitLength;
               data.skipBytes(nalUnitLength);
            }
         }

         List initializationData;
         // With no NAL units the initialization data is an empty list rather than a zero-length
         // buffer; otherwise it is the single buffer of start-code-prefixed units.
         if(csdLength == 0) {
            initializationData = Collections.EMPTY_LIST;
         } else {
            initializationData = Collections.singletonList(buffer);
         }

         return new HevcDecoderConfig(initializationData, lengthSizeMinusOne + 1, width, height, cropLeft, cropRight, cropTop, pixelWidthHeightRatio, bitDepth, codecs);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw SyncException.createForMalformedContainer("Error parsing HEVC config", e);
      }
   }
}
