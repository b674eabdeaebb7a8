/*
 * Drives GIF playback by requesting decoded frames one at a time and redrawing the registered
 * drawables with each. loadNextFrame requests the frame after the decoder's current one, with a
 * target time of now plus the current frame's delay. The result returns through onFrameReady,
 * which makes it the current frame, updates the drawables, passes the previous frame to the
 * main-thread handler and calls loadNextFrame again. isRunning, isLoadPending and pendingFrame
 * keep at most one request in flight and hold a finished frame while playback is stopped.
 */
package unnamed;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public final class GifFrameLoader {
    public FrameTarget currentFrame;
    public final ArrayList callbacks;
    public FrameTarget nextFrame;
    public final BitmapRecycler bitmapPool;
    public Bitmap firstFrame;
    public int frameSize;
    public int frameWidth;
    public int frameHeight;
    public ImageRequestBuilder requestBuilder;
    public boolean isRunning;
    public boolean isLoadPending;
    public boolean isCleared;
    public FrameTarget pendingFrame;
    public final ImageRequestManager requestManager;
    public final GifFrameDecoder gifState;
    public final Handler mainThreadHandler;

    public GifFrameLoader(Glide glide, GifFrameDecoder gifState, int width, int height, Bitmap bitmap) {
        BitmapRecycler bitmapPool = glide.bitmapPool;
        ContextWrapper glideContext = glide.glideContext;
        ImageRequestManager requestManager = Glide.with(glideContext.getBaseContext());
        // Frame requests skip the disk and memory caches, use the animation pool and are sized to
        // the given width and height.
        ImageRequestBuilder requestBuilder = Glide.with(glideContext.getBaseContext()).asBitmap()
                .apply(((ImageRequestOptions) ((ImageRequestOptions) ((ImageRequestOptions) new ImageRequestOptions().diskCacheStrategy(CachePolicy.NONE)).useAnimationPool()).skipMemoryCache()).override(width, height));
        this.callbacks = new ArrayList<>();
        this.requestManager = requestManager;
        Handler handler = new Handler(Looper.getMainLooper(), new HandlerCallbacks(this, 4));
        this.bitmapPool = bitmapPool;
        this.mainThreadHandler = handler;
        this.requestBuilder = requestBuilder;
        this.gifState = gifState;
        setFrameTransformation(IdentityTransformation.INSTANCE, bitmap);
    }

    public final void loadNextFrame() {
        // Does nothing while stopped or while a request is in flight. A frame that finished while
        // stopped is delivered first instead of starting a new request.
        if (this.isRunning && !this.isLoadPending) {
            FrameTarget pending = this.pendingFrame;
            if (pending != null) {
                this.pendingFrame = null;
                onFrameReady(pending);
                return;
            }
            this.isLoadPending = true;
            GifFrameDecoder decoder = this.gifState;
            GifHeaderInfo header = decoder.header;
            int frameCount = header.frameCount;
            int framePointer;
            int delay;
            // The delay belongs to the frame the pointer is on now. A pointer at or past the frame
            // count gives -1, and an empty GIF or a negative pointer gives 0.
            if (frameCount > 0 && (framePointer = decoder.framePointer) >= 0) {
                delay = framePointer >= 0 && framePointer < frameCount ? ((GifFrameInfo) header.frames.get(framePointer)).delay : -1;
            } else {
                delay = 0;
            }
            long targetTime = SystemClock.uptimeMillis() + delay;
            // The pointer advances and wraps modulo the frame count. With 4 frames, pointer 3
            // becomes 0, and a starting pointer of -1 also becomes 0.
            int nextIndex = decoder.framePointer = (decoder.framePointer + 1) % decoder.header.frameCount;
            this.nextFrame = new FrameTarget(this.mainThreadHandler, nextIndex, targetTime);
            ImageRequestBuilder builder = this.requestBuilder;
            // a random signature keeps every frame request distinct
            SignatureKey signature = new SignatureKey(Math.random());
            builder.apply((ImageRequestOptions) new ImageRequestOptions().signature(signature)).load(decoder).into(this.nextFrame, null, CallbackExecutors.DIRECT);
        }
    }

    public final void onFrameReady(FrameTarget frame) {
        // Clearing the flag first lets the loadNextFrame call at the end start the next request.
        this.isLoadPending = false;
        boolean cleared = this.isCleared;
        Handler handler = this.mainThreadHandler;
        // After a clear, the arriving frame is handed straight to the handler instead of being
        // shown.
        if (cleared) {
            handler.obtainMessage(2, frame).sendToTarget();
            return;
        }
        // While stopped, the frame is kept and replayed by the next loadNextFrame.
        if (!this.isRunning) {
            this.pendingFrame = frame;
            return;
        }
        if (frame.bitmap != null) {
            // The initial bitmap goes back to the pool once the first decoded frame replaces it.
            Bitmap bitmap = this.firstFrame;
            if (bitmap != null) {
                this.bitmapPool.put(bitmap);
                this.firstFrame = null;
            }
            FrameTarget previous = this.currentFrame;
            this.currentFrame = frame;
            ArrayList arrayList = this.callbacks;
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                AnimatedGifDrawable drawable = (AnimatedGifDrawable) arrayList.get(size);
                Drawable.Callback callback;
                // walk up to the outermost callback
                for (callback = drawable.getCallback(); callback instanceof Drawable; callback = ((Drawable) callback)
                        .getCallback()) {}
                // A drawable whose callback chain ends in null is stopped. Otherwise it is redrawn
                // and its loop count is updated.
                if (callback == null) {
                    drawable.stop();
                    drawable.invalidateSelf();
                } else {
                    drawable.invalidateSelf();
                    GifFrameLoader loader = (GifFrameLoader) drawable.state.frameLoader;
                    FrameTarget shown = loader.currentFrame;
                    // A loop is counted when the current frame is the last index, for example
                    // index 9 of 10 frames. A maxLoopCount of -1 never stops the drawable.
                    if ((shown != null ? shown.index : -1) == loader.gifState.header.frameCount - 1) {
                        drawable.loopCount++;
                    }
                    int maxLoopCount = drawable.maxLoopCount;
                    if (maxLoopCount != -1 && drawable.loopCount >= maxLoopCount) {
                        drawable.stop();
                    }
                }
            }
            // The replaced frame is passed to the handler only after the new frame has become
            // current.
            if (previous != null) {
                handler.obtainMessage(2, previous).sendToTarget();
            }
        }
        // Also reached for frames without a bitmap, so playback keeps advancing past them.
        loadNextFrame();
    }

    public final void setFrameTransformation(ImageTransformation transformation, Bitmap bitmap) {
        // Both arguments must be non-null. The transformation is added to every later frame
        // request, and the size fields come from the given bitmap, which stays firstFrame until
        // the first decoded frame arrives.
        Checks.checkNotNull(transformation, "Argument must not be null");
        Checks.checkNotNull(bitmap, "Argument must not be null");
        this.firstFrame = bitmap;
        this.requestBuilder = this.requestBuilder.apply(new ImageRequestOptions().transform(transformation));
        this.frameSize = CharConstants.bitmapByteSize(bitmap);
        this.frameWidth = bitmap.getWidth();
        this.frameHeight = bitmap.getHeight();
    }
}
