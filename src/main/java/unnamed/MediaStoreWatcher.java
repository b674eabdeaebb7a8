/*
 * Registers three UriObservers with the content resolver and turns their media changes into
 * "change" events sent over a channel. The same object also tracks the audio output device and
 * pushes playback states to a player. register and unregister both check the registered flag, so
 * each observer is added or removed only once per cycle. setAudioDevice stores a snapshot of the
 * device and feeds a new state into updateState. updateState only acts while registered, when the
 * state is new, and only on the player's own looper. The fields are typed Object and cast at each
 * use, so a field holding another type throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.os.Looper;

import java.util.HashMap;

import kotlin.Pair;

/**
 * Следит за изменениями медиа по URI через ContentObserver'ы и отправляет события "change";
 * также отслеживает текущее устройство вывода звука и сохраняет идентификатор устройства.
 * <p>
 * Поля общие для нескольких ролей: videoUri хранит и последнее состояние воспроизведения,
 * audioUri — текущее устройство вывода, audioObserver — сохранённый идентификатор устройства.
 */
public final class MediaStoreWatcher {

    public Object  imageObserver;
    public boolean registered;
    public Object  context;
    public Object  videoObserver;
    public Object  audioObserver;
    public Object  extra;
    public Object  imageUri;
    public Object  videoUri;
    public Object  audioUri;
    public Object  eventChannel;

    public void updateState(PlaybackState2 state) {
        // The state is stored before the looper check, so a repeated call with the same state
        // returns early here even if the first call stopped at that check.
        if (registered && !state.equals(this.videoUri)) {
            this.videoUri = state;

            PlaybackPlayer playbackPlayer = (PlaybackPlayer) ((PlayerHolder) videoObserver).player;
            Looper         myLooper       = Looper.myLooper();
            Looper         playbackLooper = playbackPlayer.playbackLooper;

            // Loopers are compared by reference, so if both the current and the playback looper
            // are null the check passes.
            if (playbackLooper != myLooper) {

                String  playbackName;
                if (playbackLooper == null) {
                    playbackName = "null";
                } else {
                    playbackName = playbackLooper.getThread().getName();
                }

                // For example, on a thread named main with no playback looper, the message reads
                // "Current looper (main) is not the playback looper (null)".
                String concat = ExprUtil.concat5("Current looper (", ((myLooper == null) ?
                        "null" : myLooper.getThread().getName()),
                        ") is not the playback looper (", playbackName, ")");
                com.appsflyer.internal.l.e(concat);
                return;
            }

            // Compares against the player's own state as well, so the player is not notified when
            // it already holds this state.
            if (!state.equals(playbackPlayer.state)) {
                playbackPlayer.state = state;

                RendererCallback callback = playbackPlayer.listener;
                if (callback != null) {
                    PlayerSession session = (AudioRenderer) callback.renderer;
                    AudioSink audioSink;
                    // The sink is read under the session lock, and that lock is released before
                    // the sink's lock is taken, so this path never holds both locks at once.
                    synchronized (session.lock) {
                        audioSink = session.audioSink;
                    }
                    if (audioSink != null) {
                        // только проверяет, что конфигурация задана
                        synchronized (audioSink.lock) {
                            // A null config throws NullPointerException here.
                            audioSink.config.getClass();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the event arguments from platform, uri, type and mediaType. String.valueOf turns a
     * null uri into "null".
     */
    public void notifyChange(Uri uri, String type, Long id, Long galleryId, int mediaType) {
        Pair[] pairs = new Pair[4];
        pairs[0] = new Pair<>("platform", "android");
        pairs[1] = new Pair<>("uri", String.valueOf(uri));
        pairs[2] = new Pair<>("type", type);
        Integer mediaTypeValue = mediaType;
        pairs[3] = new Pair<>("mediaType", mediaTypeValue);
        HashMap arguments = MapUtils.hashMapOf(pairs);

        // id and galleryId are added only when non-null, so receivers find the keys missing rather
        // than mapped to null.
        if (id != null) {
            arguments.put("id", id);
        }

        if (galleryId != null) {
            arguments.put("galleryId", galleryId);
        }

        MapChecks.validate(arguments);

        ((Channel) eventChannel).send("change", arguments, null);
    }

    /**
     * Passing true for descendants means changes to URIs below this one also reach the observer.
     * The uri is recorded on the observer after registration.
     */
    public void registerObserver(UriObserver observer, Uri uri) {
        ((Context) context).getContentResolver().registerContentObserver(uri, true /* descendants */, observer);
        observer.uri = uri;
    }

    /**
     * The id is kept in memory and also written to preferences under "d_id". commit writes
     * synchronously, and its boolean result is ignored.
     */
    public void saveDeviceId(String deviceId) {
        this.audioObserver = deviceId;

        SharedPreferences.Editor editor = ((SharedPreferences) ((BarcodeResultHolder) videoUri).prefs).edit();
        editor.putString("d_id", deviceId);
        editor.commit();
    }

    public void setAudioDevice(AudioDeviceInfo info) {
        AudioDeviceSnapshot current  = (AudioDeviceSnapshot) audioUri;
        AudioDeviceSnapshot snapshot = null;

        // When the device matches the one already held, the method returns before any new state is
        // produced.
        if (ObjectEquals.areEqual(info, current == null ? null : current.device)) return;

        // A null device clears the snapshot to null, and that null snapshot still goes through
        // updateState.
        if (info != null) {
            snapshot = new AudioDeviceSnapshot(info);
        }
        audioUri = snapshot;

        // Here eventChannel is cast to IndexKey, while notifyChange casts the same field to
        // Channel.
        updateState(PlaybackState2.create((Context) context, (IndexKey) eventChannel, snapshot));
    }

    public void register() {

        if (registered) return;

        registerObserver((UriObserver) imageObserver, (Uri) imageUri);
        registerObserver((UriObserver) videoObserver, (Uri) videoUri);
        registerObserver((UriObserver) audioObserver, (Uri) audioUri);

        // The flag is set only after all three registrations have returned.
        registered = true;
    }

    public void unregister() {
        // The context cast happens before the guard, so it runs even when nothing is registered.
        Context context = (Context) this.context;

        if (!registered) return;

        // The flag is cleared before the three unregister calls.
        registered = false;

        context.getContentResolver().unregisterContentObserver((UriObserver) imageObserver);
        context.getContentResolver().unregisterContentObserver((UriObserver) videoObserver);
        context.getContentResolver().unregisterContentObserver((UriObserver) audioObserver);
    }
}
