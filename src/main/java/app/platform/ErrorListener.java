/*
 * Handles MediaPlayer errors. Kind 0 serves one-shot players and any other kind serves the loop,
 * and returning true marks each error handled so the player does not also report completion.
 */
package app.platform;

import android.media.MediaPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final int kind;
    public final AudioPlayerManager owner;

    public ErrorListener(AudioPlayerManager audioPlayerManager, int kind) {
        this.kind = kind;
        this.owner = audioPlayerManager;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.kind) {
            case 0:
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                }
                AudioPlayerManager oneShotOwner = this.owner;
                // Clears oneShotPlayer only if it is still this player, leaving a newer one-shot
                // alone.
                if (oneShotOwner.oneShotPlayer == mediaPlayer) {
                    oneShotOwner.oneShotPlayer = null;
                }
                return true;
            default:
                AudioPlayerManager loopOwner = this.owner;
                // An error in the current loop stops everything and abandons focus, while a stale
                // loop player is just released.
                if (loopOwner.loopPlayer == mediaPlayer) {
                    loopOwner.stopAll(false);
                } else {
                    try {
                        mediaPlayer.release();
                    } catch (Exception e) {
                    }
                }
                return true;
        }
    }
}
