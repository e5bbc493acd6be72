/*
 * Reacts to audio focus changes for the AudioPlayerManager loop. It ducks on a transient loss that
 * allows ducking and pauses on any other transient loss. On a permanent loss it pauses and gives
 * up focus. On regaining focus it restores the volume and resumes only playback that a transient
 * loss interrupted; other focus values are ignored.
 */
package app.platform;

import android.media.AudioManager;
import android.media.MediaPlayer;

import app.ble.ring.RingHelpers;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioPlayerManager owner;

    public AudioFocusListener(AudioPlayerManager audioPlayerManager) {
        this.owner = audioPlayerManager;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        AudioPlayerManager audioPlayerManager = this.owner;
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // resumeWanted must be copied before pausePlayback, which clears it, so
                // pausedByFocus records whether the loop was meant to be playing.
                audioPlayerManager.pausedByFocus = audioPlayerManager.resumeWanted;
                audioPlayerManager.pausePlayback();
                return;
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // A permanent loss never resumes by itself, and abandoning focus means the next
                // play must request it again.
                audioPlayerManager.pausedByFocus = false;
                audioPlayerManager.pausePlayback();
                audioPlayerManager.abandonFocus();
                return;
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Restores the full volume that a ducked loop was lowered from.
                float volume = audioPlayerManager.volume;
                try {
                    MediaPlayer loop = audioPlayerManager.loopPlayer;
                    if (loop != null) {
                        loop.setVolume(volume, volume);
                    }
                } catch (Exception e) {
                }
                // Resumes only a loop that a transient loss paused and that is already prepared; a
                // user pause clears pausedByFocus and so stays paused.
                if (audioPlayerManager.pausedByFocus && audioPlayerManager.loopPlayer != null && audioPlayerManager.loopPrepared) {
                    audioPlayerManager.pausedByFocus = false;
                    audioPlayerManager.resumeWanted = true;
                    audioPlayerManager.registerNoisyReceiver();
                    try {
                        MediaPlayer current = audioPlayerManager.loopPlayer;
                        if (current == null || !current.isPlaying()) {
                            MediaPlayer player = audioPlayerManager.loopPlayer;
                            if (player != null) {
                                player.start();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // Duck the loop while another app briefly holds focus
            float ducked = RingHelpers.coerceAtLeast(audioPlayerManager.volume * 0.28f, 0.05f);
            try {
                MediaPlayer loop = audioPlayerManager.loopPlayer;
                if (loop != null) {
                    loop.setVolume(ducked, ducked);
                }
            } catch (Exception e) {
            }
        }
    }
}
