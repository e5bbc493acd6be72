/*
 * Releases a one-shot MediaPlayer when it finishes playing, and clears oneShotPlayer only if it
 * still refers to that player, so a newer one-shot started meanwhile is left in place.
 */
package app.platform;

import android.media.MediaPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioPlayerManager owner;

    public CompletionListener(AudioPlayerManager audioPlayerManager) {
        this.owner = audioPlayerManager;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.release();
        } catch (Exception e) {
        }
        AudioPlayerManager audioPlayerManager = this.owner;
        if (audioPlayerManager.oneShotPlayer == mediaPlayer) {
            audioPlayerManager.oneShotPlayer = null;
        }
    }
}
