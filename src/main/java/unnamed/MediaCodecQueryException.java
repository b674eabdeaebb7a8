/*
 * A checked exception that carries a fixed message and the underlying cause of a failed codec
 * query.
 */
package unnamed;

/**
 * MediaCodec을 쿼리하는 과정에서 발생한 예외.
 */
public class MediaCodecQueryException extends Exception {
    public MediaCodecQueryException(Throwable cause, CodecQuery errorCode) {
        super("Failed to query underlying media codecs", cause);
    }
}
