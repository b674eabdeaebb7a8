/*
 * Callback for encoder events: start, input buffers, encoded samples and errors. NO_OP is one
 * static CallbackHolder shared by every user of the interface.
 */
package unnamed;

import androidx.camera.video.internal.encoder.EncodeException;

public interface EncoderCallback {
    public static final CallbackHolder NO_OP = new CallbackHolder(11);

    void onEncodeError(EncodeException encodeException);

    void onEncodeStart();

    void onEncodedData(EncodedSample encodedSample);

    void onInputBuffer(PlayerHolder playerHolder);
}
