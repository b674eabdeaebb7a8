/*
 * Decides what happens to the next queued video frame: while state is 0, it reads the oldest
 * presentation timestamp from the shared track state and asks the frame release control what to do
 * with that frame, given the position and elapsed real time. It then acts on the answer. Stream
 * offset and frame size changes are taken from queues keyed by timestamp. Listeners in the
 * renderer's listener set are notified through their own executors. The fields are typed as
 * Object, and renderFrame casts them to the concrete types it needs.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Pair;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArraySet;

public final class VideoSampleRenderer {
   public static final DefaultFactory DEFAULT = new DefaultFactory(1);
   public int state;
   public int sampleCount;
   public Object context;
   public Object config;
   public Object trackState;
   public Object processor;
   public Object outputSink;
   public Serializable listeners;
   public Object outputFormat;
   public Object frameListener;
   public Object outputSurface;
   public Object pairInfo;

   /**
    * Does nothing unless state is 0 and at least one timestamp is queued; position and elapsed
    * real time go unchanged to getFrameReleaseAction.
    */
   public void renderFrame(long positionUs, long elapsedRealtimeUs) {
      if(this.state == 0) {
         VideoTrackState track = (VideoTrackState)this.trackState;
         VideoSampleRenderer renderer = (VideoSampleRenderer)track.host.renderer;
         FrameReleaseControl releaseControl = track.releaseControl;
         LongQueue timestamps = track.timestamps;
         int size = timestamps.size;
         if(size != 0) {
            if(size != 0) {
               // Peeks at the head timestamp without removing it; the frame is dequeued only on
               // the branches that consume it below.
               long presentationTimeUs = ((long[])timestamps.values)[timestamps.head];
               Long newStreamOffset = (Long)track.streamOffsetQueue.pollAt(presentationTimeUs);
               // A stream offset queued for this timestamp takes effect only if it differs from
               // the current one, and the release control is then reset with 2.
               if(newStreamOffset != null && newStreamOffset.longValue() != track.streamOffset) {
                  track.streamOffset = newStreamOffset;
                  releaseControl.resetState(2);
               }

               // Actions 0 and 1 consume the frame along the format and metadata path, 2 to 4
               // consume it and post notification 1, 5 leaves it queued, and any other value is
               // reported as text before the call returns.
               int action = track.releaseControl.getFrameReleaseAction(presentationTimeUs, positionUs, elapsedRealtimeUs, track.streamOffset, false, track.releaseInfo);
               boolean firstFrameChanged;
               if(action != 0 && action != 1) {
                  if(action != 2 && action != 3 && action != 4) {
                     if(action != 5) {
                        com.appsflyer.internal.l.e(String.valueOf(action));
                        return;
                     }
                  } else {
                     track.lastPresentationTimeUs = presentationTimeUs;
                     timestamps.remove();

                     // Each notification is posted to the holder's executor rather than called
                     // directly on the listener.
                     for(ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>)renderer.listeners) {
                        SinkListener listener = holder.listener;
                        holder.executor.execute(new ListenerNotification(holder, listener, 1));
                     }

                     Preconditions2.checkNotNull(null);
                     throw null;
                  }
               } else {
                  track.lastPresentationTimeUs = presentationTimeUs;
                  long framePresentationTimeUs = timestamps.remove();
                  FrameSize frameSize = (FrameSize)track.videoSizeQueue.pollAt(framePresentationTimeUs);
                  // A queued size is reported only when it is known and differs from the last
                  // reported size, so each change reaches listeners once.
                  if(frameSize != null && !frameSize.equals(FrameSize.UNKNOWN) && !frameSize.equals(track.reportedSize)) {
                     track.reportedSize = frameSize;
                     FormatBuilder builder = new FormatBuilder();
                     builder.width = frameSize.width;
                     builder.height = frameSize.height;
                     // The new output format carries the frame's width and height with a
                     // normalized raw video MIME type, and the metadata callback below reuses it.
                     builder.sampleMimeType = MimeTypeUtil.normalize("video/raw");
                     renderer.outputFormat = new ErrorFormat(builder);

                     for(ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>)renderer.listeners) {
                        SinkListener listener = holder.listener;
                        holder.executor.execute(new ListenerNotification(holder, listener, frameSize));
                     }
                  }

                  // firstFrameChanged is true only on the transition into state 3, which is set
                  // just after.
                  if(releaseControl.state != 3) {
                     firstFrameChanged = true;
                  } else {
                     firstFrameChanged = false;
                  }

                  releaseControl.state = 3;
                  releaseControl.clock.getClass();
                  // Records the current elapsed real time, converted from milliseconds by msToUs.
                  releaseControl.lastRenderRealtimeUs = ObjectEquals.msToUs(SystemClock.elapsedRealtime());
                  // Notification 2 is posted only on that transition, and only when pairInfo is
                  // set.
                  if(firstFrameChanged && (Pair)renderer.pairInfo != null) {
                     for(ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>)renderer.listeners) {
                        SinkListener listener = holder.listener;
                        holder.executor.execute(new ListenerNotification(holder, listener, 2));
                     }
                  }

                  FrameMetadataListener metadataListener = (FrameMetadataListener)renderer.frameListener;
                  // The metadata listener receives the consumed frame's timestamp, the current
                  // System.nanoTime, and the output format, or a format built from an empty
                  // builder when none has been set yet.
                  if(metadataListener != null) {
                     ErrorFormat format = (ErrorFormat)renderer.outputFormat;
                     if(format == null) {
                        FormatBuilder emptyBuilder = new FormatBuilder();
                        format = new ErrorFormat(emptyBuilder);
                     }

                     ((Clock)renderer.outputSink).getClass();
                     metadataListener.onFrameAboutToBeRendered(framePresentationTimeUs, System.nanoTime(), format, null);
                  }

                  Preconditions2.checkNotNull(null);
                  throw null;
               }
            } else {
               QueueErrors.throwEmpty();
            }
         }
      }

   }
}
