/*
 * Callback contract for start, pause and stop events of a playback.
 */
package unnamed;

public interface PlaybackListener {
    void onStart();

    void onPause();

    void onStop();
}
