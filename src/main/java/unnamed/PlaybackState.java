/*
 * Three playback states: none, play and resume.
 */
package unnamed;

public enum PlaybackState {
    
    NONE,
    PLAY,
    RESUME
}
