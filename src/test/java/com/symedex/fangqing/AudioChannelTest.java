/*
 * Drives the app/audio channel through DartConsole and checks, through Robolectric shadows, the
 * MediaPlayers and audio focus it leaves behind. playLoop requests focus with AUDIOFOCUS_GAIN and
 * plays the asset looping, while playOnce plays it once at 0.7 without asking for focus. The loop
 * player is read from activity.audioPlayer.loopPlayer, so each later test first starts a loop and
 * then sends setVolume, pause, resume, stop, or simulated focus and noisy events. Focus changes
 * pause, duck or restore the loop, and a permanent loss or a noisy event leaves it paused even
 * after focus returns.
 */
package com.symedex.fangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;

import console.DartConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AudioChannelTest {
    /** The placeholder sound in src/main/assets/flutter_assets, named as Dart names its assets. */
    private static final String SOUND = "\"asset\":\"assets/sounds/placeholder.wav\"";

    /**
     * Shadow of the activity's AudioManager, used to read the last focus request and the last
     * abandoned one, and to script the answer to the next request.
     */
    private static ShadowAudioManager audio(DartConsole dart) {
        return shadowOf(dart.activity.getSystemService(AudioManager.class));
    }

    /**
     * The looping player; it stays null when playLoop never got focus, as
     * playWithoutAssetOrFocusFails checks.
     */
    private static MediaPlayer loop(DartConsole dart) {
        return dart.activity.audioPlayer.loopPlayer;
    }

    @Test
    public void playLoopLoopsTheAssetWithAudioFocus() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals("success true", dart.call("app/audio", "playLoop", "{" + SOUND + ",\"volume\":0.5}").toString());
        assertTrue(loop(dart).isPlaying());
        assertTrue(loop(dart).isLooping());
        // The shadow's left volume equals the volume argument exactly, so a delta of 0 is used.
        assertEquals(0.5f, shadowOf(loop(dart)).getLeftVolume(), 0f);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio(dart).getLastAudioFocusRequest().durationHint);
    }

    @Test
    public void playOnceSoundsTheAssetOnceWithoutFocus() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals("success true", dart.call("app/audio", "playOnce", "{" + SOUND + "}").toString());
        MediaPlayer once = dart.activity.audioPlayer.oneShotPlayer;
        assertTrue(once.isPlaying());
        assertFalse(once.isLooping());
        // Without a volume argument the one-shot plays at 0.7, while the loop in
        // focusLossPausesDuckLowersAndGainRestores plays at 0.72.
        assertEquals(0.7f, shadowOf(once).getLeftVolume(), 0f);
        assertNull(audio(dart).getLastAudioFocusRequest());
    }

    @Test
    public void playWithoutAssetOrFocusFails() {
        DartConsole dart = new DartConsole(System.out);
        // A missing asset and a blank one are both rejected with the same BAD_ARGS error.
        assertEquals("error BAD_ARGS asset required null", dart.call("app/audio", "playLoop", "{}").toString());
        assertEquals("error BAD_ARGS asset required null", dart.call("app/audio", "playOnce", "{\"asset\":\" \"}").toString());
        // The shadow answers the next focus request with a failure: playLoop then reports false
        // and creates no loop player.
        audio(dart).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertEquals("success false", dart.call("app/audio", "playLoop", "{" + SOUND + "}").toString());
        assertNull(loop(dart));
        audio(dart).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        // With focus granted again, an asset that does not exist comes back as an AUDIO_ERR error.
        assertEquals("AUDIO_ERR", dart.call("app/audio", "playLoop", "{\"asset\":\"assets/sounds/none.wav\"}").code);
    }

    @Test
    public void setVolumeChangesTheLoopNeverBelowZero() {
        DartConsole dart = new DartConsole(System.out);
        dart.call("app/audio", "playLoop", "{" + SOUND + "}");
        assertEquals("success true", dart.call("app/audio", "setVolume", "{\"volume\":0.25}").toString());
        assertEquals(0.25f, shadowOf(loop(dart)).getLeftVolume(), 0f);
        // A negative volume ends as 0 on the player.
        dart.call("app/audio", "setVolume", "{\"volume\":-1.0}");
        assertEquals(0f, shadowOf(loop(dart)).getLeftVolume(), 0f);
    }

    @Test
    public void pauseAndResumeTheLoop() {
        DartConsole dart = new DartConsole(System.out);
        dart.call("app/audio", "playLoop", "{" + SOUND + "}");
        assertEquals("success true", dart.call("app/audio", "pause", (Object) null).toString());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(loop(dart)).getState());
        assertEquals("success true", dart.call("app/audio", "resume", (Object) null).toString());
        assertTrue(loop(dart).isPlaying());
    }

    @Test
    public void stopReleasesTheLoopAndItsFocus() {
        DartConsole dart = new DartConsole(System.out);
        dart.call("app/audio", "playLoop", "{" + SOUND + "}");
        MediaPlayer player = loop(dart);
        assertEquals("success true", dart.call("app/audio", "stop", (Object) null).toString());
        // END is the shadow's state after release(), and the focus abandoned is the same request
        // object that playLoop made.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertSame(audio(dart).getLastAudioFocusRequest().audioFocusRequest, audio(dart).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void noisyAudioPausesTheLoopForGood() {
        DartConsole dart = new DartConsole(System.out);
        dart.call("app/audio", "playLoop", "{" + SOUND + "}");
        dart.line("! noisy");
        assertFalse(loop(dart).isPlaying());
        // Headphones unplugged count as the user's pause: regaining focus does not restart it.
        dart.line("! focus " + AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(loop(dart).isPlaying());
    }

    @Test
    public void focusLossPausesDuckLowersAndGainRestores() {
        DartConsole dart = new DartConsole(System.out);
        dart.call("app/audio", "playLoop", "{" + SOUND + "}");
        dart.line("! focus " + AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // Ducking multiplies the loop's default 0.72 by 0.28, which is about 0.2016, hence the
        // small delta; the gain that follows restores exactly 0.72.
        assertEquals(0.72f * 0.28f, shadowOf(loop(dart)).getLeftVolume(), 1e-6f);
        dart.line("! focus " + AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(0.72f, shadowOf(loop(dart)).getLeftVolume(), 0f);
        dart.line("! focus " + AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // Unlike a noisy event or a permanent loss, a transient loss pauses only until focus comes
        // back.
        assertFalse(loop(dart).isPlaying());
        dart.line("! focus " + AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(loop(dart).isPlaying());
        // A permanent loss gives the focus up; a later gain does not resume.
        dart.line("! focus " + AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(loop(dart).isPlaying());
        assertSame(audio(dart).getLastAudioFocusRequest().audioFocusRequest, audio(dart).getLastAbandonedAudioFocusRequest());
        dart.line("! focus " + AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(loop(dart).isPlaying());
    }
}
