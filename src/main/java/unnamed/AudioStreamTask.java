/*
 * Runs one of four actions on an audio source, chosen by the integer given at construction. 0
 * calls b. 1 releases the underlying recorder once. 2 stops it. Any other value starts the stream
 * and calls b only on the first start. Cases 1 and 2 both clear the running flag k and, under lock
 * e, drop f and empty c.
 */
package unnamed;

import android.os.Build;

import androidx.camera.core.Logger;
import androidx.camera.video.internal.compat.quirk.AudioTimestampFramePositionIncorrectQuirk;

public final class AudioStreamTask implements Runnable {
   public final int action;
   public final x30 source;

   public AudioStreamTask(x30 source, int action) {
      this.action = action;
      this.source = source;
   }

   @Override
   public final void run() {
      int intValue = this.action;
      x30 object = this.source;
      switch(intValue) {
      case 0:
         object.b();
         break;
      case 1: {
         object.k.set(false);
         mn stream = object.g;
         // getAndSet on c lets the release run at most once, even if this task runs again.
         if (!stream.c.getAndSet(true)) {
            if (Build.VERSION.SDK_INT >= 29) {
               ln callback = stream.k;
               if (callback != null) {
                  qf.y(stream.a, callback);
               }
            }

            stream.a.release();
         }

         synchronized (object.e) {
            object.f = null;
            object.c.clear();
         }
         break;
      }
      case 2: {
         object.k.set(false);
         mn stream = object.g;
         stream.a();
         // Stops only if the started flag d was set, clearing it in the same step.
         if (stream.d.getAndSet(false)) {
            stream.a.stop();
            if (stream.a.getRecordingState() != 1) {
               Logger.w("AudioStreamImpl", "Failed to stop AudioRecord with state: " + stream.a.getRecordingState());
            }

            // With this quirk present, the recorder is released and rebuilt, so the next start
            // gets a fresh instance.
            if (fh1.a.get(AudioTimestampFramePositionIncorrectQuirk.class) != null) {
               stream.a.release();
               stream.a = mn.b(stream.f, stream.b, (Integer)null);
            }
         }

         synchronized (object.e) {
            object.f = null;
            object.c.clear();
         }
         break;
      }
      default:
         try {
            object.g.d();
            // b runs only when k flips from false to true, so repeated starts do not repeat it.
            if (!object.k.getAndSet(true)) {
               object.b();
            }
         } catch (jn e) {
            zc7.r(e);
         }
         break;
      }
      
   }
}
