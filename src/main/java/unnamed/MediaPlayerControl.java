/*
 * Declares what a media player backend must provide: loading a source, preparing, transport
 * control, seeking, looping, volume, speed and an event listener.
 */
package unnamed;

public interface MediaPlayerControl {
   void pause();

   void prepare();

   void release();

   Integer getCurrentPosition();

   void setDataSource(MediaSource source);

   Integer getDuration();

   boolean isPlaying();

   void reset();

   void seekTo(int position);

   void setLooping2(boolean looping);

   void setVolume2(float leftVolume, float rightVolume);

   void setPlaybackSpeed(float speed);

   void setListener(MediaListener listener);

   void start();

   void stop();
}
