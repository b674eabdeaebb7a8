/*
 * Decodes animated WebP images, and animated AVIF images on API 31 and later, into
 * AnimatedImageDrawable resources with the platform ImageDecoder. The two factory methods wrap one
 * shared instance in either a ByteBuffer or an InputStream ResourceDecoder. In handles(), each
 * wrapper asks the header parsers whether the data is an animated type. In decode(), it turns the
 * input into an ImageDecoder.Source and calls decodeAnimated. The decoded drawable is wrapped in a
 * Resource that reports an estimated byte size and stops the animation when recycled.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class AnimatedImageDecoder {

    /**
     * Header parsers that ImageHeaderParserUtils.getType tries in order to sniff the image type.
     * The arrayPool is passed only in the stream case.
     */
    public final List<ImageHeaderParser> decoders;
    public final ArrayPool arrayPool;

    public AnimatedImageDecoder(List<ImageHeaderParser> decoders, ArrayPool arrayPool) {
        this.decoders = decoders;
        this.arrayPool = arrayPool;
    }

    public static ResourceDecoder byteBufferDecoder(List<ImageHeaderParser> decoders, ArrayPool arrayPool) {
        return new AnimatedImageDecoder.AnimatedByteBufferDecoder(new AnimatedImageDecoder(decoders, arrayPool));
    }

    public static ResourceDecoder streamDecoder(List<ImageHeaderParser> decoders, ArrayPool arrayPool) {
        return new AnimatedImageDecoder.AnimatedStreamDecoder(new AnimatedImageDecoder(decoders, arrayPool));
    }

    public Resource decodeAnimated(ImageDecoder.Source source, int requestedWidth, int requestedHeight, DecodeOptions options) throws IOException {
        // The listener is built from the requested size and options. ImageDecoder calls it after
        // reading the header and before decoding pixels.
        Drawable drawable = ImageDecoder.decodeDrawable(source, new HeaderDecodedListener(requestedWidth,
                requestedHeight, options));
        // Only an AnimatedImageDrawable is accepted. Any other drawable type, such as one for a
        // still image, is reported as an IOException.
        if (drawable instanceof AnimatedImageDrawable) {
            return new AnimatedImageDecoder.AnimatedDrawableResource((AnimatedImageDrawable)drawable);
        }
        throw new IOException("Received unexpected drawable type for animated image, failing: "
                + drawable);
    }

    public boolean isAnimatedStream(InputStream inputStream) throws IOException {
        return this.isAnimatedType(com.bumptech.glide.load.ImageHeaderParserUtils.getType(this.decoders, inputStream, this.arrayPool));
    }

    public boolean isAnimatedBuffer(ByteBuffer byteBuffer) throws IOException {
        return this.isAnimatedType(com.bumptech.glide.load.ImageHeaderParserUtils.getType(this.decoders, byteBuffer));
    }

    /**
     * WebP counts as animated on every API level, and AVIF only from API 31. Every other type,
     * including still WebP, returns false, so handles() declines it.
     */
    public final boolean isAnimatedType(ImageHeaderParser.ImageType type) {
        return type == ImageHeaderParser.ImageType.ANIMATED_WEBP ||
                (Build.VERSION.SDK_INT >= 31 && type == ImageHeaderParser.ImageType.ANIMATED_AVIF);
    }

    public static final class AnimatedByteBufferDecoder implements ResourceDecoder {

        public final AnimatedImageDecoder decoder;

        public AnimatedByteBufferDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        public boolean handles(ByteBuffer source, DecodeOptions options) throws IOException {
            return decoder.isAnimatedBuffer(source);
        }

        public Resource decode(ByteBuffer source,
                               int width,
                               int height,
                               DecodeOptions options)
                throws IOException {
            ImageDecoder.Source imageSource = ImageDecoder.createSource(source);
            return decoder.decodeAnimated(imageSource, width, height, options);
        }

        /**
         * These untyped entry points are required by ResourceDecoder. They cast and delegate, so a
         * source of any other type throws ClassCastException.
         */
        @Override
        public boolean handles(Object source, DecodeOptions options) throws IOException {
            return handles((ByteBuffer)source, options);
        }

        @Override
        public Resource decode(Object source, int width, int height, DecodeOptions options) throws IOException {
            return decode((ByteBuffer)source, width, height, options);
        }
    }

    public static final class AnimatedStreamDecoder implements ResourceDecoder {

        public final AnimatedImageDecoder decoder;

        public AnimatedStreamDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        public boolean handles(InputStream source, DecodeOptions options) throws IOException {
            return this.decoder.isAnimatedStream(source);
        }

        public Resource decode(InputStream source,
                               int width,
                               int height,
                               DecodeOptions options)
                throws IOException {
            // The stream is read in full by StreamUtils.readFully, and the source is built from
            // that result rather than from the stream itself.
            ImageDecoder.Source imageSource =
                    ImageDecoder.createSource(StreamUtils.readFully(source));
            return this.decoder.decodeAnimated(imageSource, width, height, options);
        }

        @Override
        public boolean handles(Object source, DecodeOptions options) throws IOException {
            return handles((InputStream)source, options);
        }

        @Override
        public Resource decode(Object source, int width, int height, DecodeOptions options) throws IOException {
            return decode((InputStream)source, width, height, options);
        }
    }

    /**
     * getResourceClass reports Drawable.class, while get returns the concrete
     * AnimatedImageDrawable.
     */
    public static final class AnimatedDrawableResource implements Resource {

        public final AnimatedImageDrawable drawable;

        public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Class getResourceClass() {
            return Drawable.class;
        }

        @Override
        public AnimatedImageDrawable get() {
            return this.drawable;
        }

        @Override
        public int getSize() {
            int width = this.drawable.getIntrinsicWidth();
            int height = this.drawable.getIntrinsicHeight();
            // The size estimate is intrinsic width times height times the ARGB_8888 bytes per
            // pixel, doubled. For example, a 100x50 image at 4 bytes per pixel gives 100*50*4*2 =
            // 40000.
            return width * height * BitmapUtil.bytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
        }

        @Override
        public void recycle() {
            // Recycling only stops playback and drops the registered animation callbacks.
            this.drawable.stop();
            this.drawable.clearAnimationCallbacks();
        }
    }

}
