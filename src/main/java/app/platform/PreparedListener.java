/*
 * Starts a MediaPlayer once its asynchronous preparation ends, provided AudioPlayerManager still
 * holds it: kind 0 checks oneShotPlayer and any other kind checks loopPlayer. A player that was
 * replaced or cleared before preparation finished is released instead.
 */
package app.platform;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final int kind;
    public final AudioPlayerManager owner;

    public PreparedListener(AudioPlayerManager audioPlayerManager, int kind) {
        this.kind = kind;
        this.owner = audioPlayerManager;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0:
                AudioPlayerManager oneShotOwner = this.owner;
                if (oneShotOwner.oneShotPlayer != mediaPlayer) {
                    try {
                        mediaPlayer.release();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    // A one-shot that cannot start is released and cleared through releaseOneShot.
                    try {
                        mediaPlayer.start();
                        return;
                    } catch (Exception e) {
                        oneShotOwner.releaseOneShot();
                        return;
                    }
                }
            default:
                AudioPlayerManager loopOwner = this.owner;
                if (loopOwner.loopPlayer != mediaPlayer) {
                    try {
                        mediaPlayer.release();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    // Marks the loop ready and applies the latest volume, which a setVolume call
                    // may have changed during preparation.
                    loopOwner.loopPrepared = true;
                    float volume = loopOwner.volume;
                    mediaPlayer.setVolume(volume, volume);
                    // If playback is no longer wanted, for example after a pause during
                    // preparation, the loop stays prepared but silent until resume or playLoop
                    // starts it.
                    if (loopOwner.resumeWanted) {
                        loopOwner.registerNoisyReceiver();
                        try {
                            mediaPlayer.start();
                            return;
                        } catch (Exception e) {
                            // A failed start tears down the loop and gives up focus.
                            loopOwner.stopAll(false);
                            return;
                        }
                    } else {
                        return;
                    }
                }
        }
    }
}
