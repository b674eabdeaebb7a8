/*
 * Looks up encoder information for a MIME type and wraps it in an l57. When no encoder is found,
 * it logs a warning and returns null, so callers must check for null.
 */
package unnamed;

import androidx.camera.core.Logger;

public final class VideoEncoderInfoFinder {
   public static l57 findVideoEncoderInfo(String mimeType) {
      try {
         return VideoEncoderInfoFactory.create(new EncoderInfoParams(EncoderInfoLookup.findEncoderInfo(mimeType), mimeType), null);
      } catch (EncoderNotFoundException e) {
         Logger.w("VideoEncoderInfoImpl", "Unable to find a VideoEncoderInfoImpl", e);
         return null;
      }
   }
}
