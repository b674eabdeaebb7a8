/*
 * Media player prepared listener that picks its action by kind. Kind 0 treats target as an
 * AudioPlayerState: it reports the duration, may start playback and applies a pending seek. Any
 * other kind hands the target VideoView and the prepared player to a helper.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;

import kotlin.Pair;

public final class OnPreparedDispatcher implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final Object target;

    public OnPreparedDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((AudioPlayerState) obj).setPrepared(true);
                // prepared is set true just before the duration lookup below, which reads it.
                // Without a player the reported duration is 0.
                EventSink eventSink = ((AudioPlayerState) obj).eventSink;
                MediaPlayerControl mediaPlayerControl;
                Integer duration;
                if (((AudioPlayerState) obj).prepared && (mediaPlayerControl = ((AudioPlayerState) obj).player) != null) {
                    duration = mediaPlayerControl.getDuration();
                } else {
                    duration = null;
                }
                int durationValue = duration != null ? duration.intValue() : 0;
                eventSink.send("audio.onDuration", MapUtils.mapOf(new Pair[]{new Pair<>("value", Integer.valueOf(durationValue))}));
                // Start is handled before the pending seek. If the player is playing after that,
                // the seek is skipped; a pendingSeek below 0 means no seek is pending.
                if (((AudioPlayerState) obj).playWhenReady) {
                    ((AudioPlayerState) obj).start();
                }
                if (((AudioPlayerState) obj).pendingSeek >= 0) {
                    MediaPlayerControl mediaPlayerControl2 = ((AudioPlayerState) obj).player;
                    if (mediaPlayerControl2 == null || !mediaPlayerControl2.isPlaying()) {
                        MediaPlayerControl mediaPlayerControl3 = ((AudioPlayerState) obj).player;
                        if (mediaPlayerControl3 != null) {
                            mediaPlayerControl3.seekTo(((AudioPlayerState) obj).pendingSeek);
                        }
                    }
                }
                return;
            default:
                // Other kinds defer entirely to a helper that is given the VideoView and the
                // player.
                com.ixrevan.sns.internal.features.presentation.preview.selfie.g.a((VideoView) obj, mediaPlayer);
                return;
        }
    }
}
