/*
 * Plays bundled Flutter assets for method-channel calls: one looping track in loopPlayer and one
 * short sound at a time in oneShotPlayer. The loop needs audio focus, and AudioFocusListener
 * pauses, ducks or resumes it through the shared flags resumeWanted, pausedByFocus and
 * loopPrepared. Players are prepared asynchronously. PreparedListener starts a player only if it
 * is still the current one, and ErrorListener and CompletionListener release players. A receiver
 * for AUDIO_BECOMING_NOISY is registered while the loop is meant to play and is unregistered on
 * pause or stop.
 */
package app.platform;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import app.ble.ring.RingHelpers;
import app.lang.NullCheckHelper;
import app.text.StringUtils;

import channel.MethodCall;
import channel.MethodCallHandler;

import com.symedex.fangqing.MainActivity;

import io.flutter.FlutterInjector;

import java.io.IOException;

import reply.MethodResult;

public final class AudioPlayerManager implements MethodCallHandler {
    public final AudioManager audioManager;
    /**
     * Asset of the current loop; playLoop reuses the existing player when asked for the same asset
     * again.
     */
    public String currentAsset;
    public final Context context;
    public AudioFocusRequest focusRequest;
    public final AudioFocusListener focusListener;
    /**
     * Set from the result of the last focus request and cleared by abandonFocus; requestFocus
     * returns early while it is true.
     */
    public boolean hasFocus;
    public MediaPlayer loopPlayer;
    /**
     * False until PreparedListener sees the loop player ready; start and pause are attempted only
     * once it is true.
     */
    public boolean loopPrepared;
    public final NoisyReceiver noisyReceiver;
    public MediaPlayer oneShotPlayer;
    /**
     * Set on a transient focus loss to whether the loop was wanted, so a later focus gain resumes
     * only in that case; explicit pause and resume calls clear it.
     */
    public boolean pausedByFocus;
    /**
     * Guards the noisy receiver so it is registered and unregistered at most once each.
     */
    public boolean receiverRegistered;
    /**
     * Whether the loop should be playing; PreparedListener starts a freshly prepared loop only
     * while this is true.
     */
    public boolean resumeWanted;
    /**
     * Loop volume, 0.72 until a call sets it; it is reapplied after ducking and after preparation.
     */
    public float volume;

    public AudioPlayerManager(MainActivity mainActivity) {
        this.context = mainActivity;
        Object systemService = mainActivity.getSystemService("audio");
        // getClass() throws NullPointerException if the audio service is missing.
        systemService.getClass();
        this.audioManager = (AudioManager) systemService;
        this.volume = 0.72f;
        this.noisyReceiver = new NoisyReceiver(1, this);
        this.focusListener = new AudioFocusListener(this);
    }

    /**
     * Media usage with the given content type: music for the loop, sonification for
     * one-shots.
     */
    public static AudioAttributes buildAttributes(int contentType) {
        return new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(contentType).build();
    }

    /**
     * Does nothing unless focus is held; API 26 and later release the stored request, and older
     * releases release by listener.
     */
    public final void abandonFocus() {
        if (this.hasFocus) {
            if (Build.VERSION.SDK_INT >= 26) {
                AudioFocusRequest audioFocusRequest = this.focusRequest;
                if (audioFocusRequest != null) {
                    this.audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
                this.focusRequest = null;
            } else {
                this.audioManager.abandonAudioFocus(this.focusListener);
            }
            this.hasFocus = false;
        }
    }

    /**
     * Stops wanting playback and unregisters the noisy receiver, but keeps the player, its
     * prepared state and focus, so resume can restart the same loop.
     */
    public final void pausePlayback() {
        this.resumeWanted = false;
        if (this.receiverRegistered) {
            try {
                this.context.unregisterReceiver(this.noisyReceiver);
            } catch (Exception e) {
            }
            this.receiverRegistered = false;
        }
        MediaPlayer mediaPlayer = this.loopPlayer;
        if (mediaPlayer != null) {
            try {
                if (this.loopPrepared && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only one one-shot plays at a time, so the previous one is stopped and released first.
     * Preparation is asynchronous: PreparedListener starts the sound, and CompletionListener or
     * ErrorListener release it.
     */
    public final void playOnce(float playVolume, String asset) throws IOException {
        releaseOneShot();
        String lookupKey = FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(asset);
        AssetFileDescriptor openFd = this.context.getAssets().openFd(lookupKey);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(buildAttributes(AudioAttributes.CONTENT_TYPE_SONIFICATION));
            mediaPlayer.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(playVolume, playVolume);
            mediaPlayer.setOnPreparedListener(new PreparedListener(this, 0));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(new ErrorListener(this, 0));
            // Assigned before prepareAsync so that PreparedListener, which compares against
            // oneShotPlayer, treats this player as current.
            this.oneShotPlayer = mediaPlayer;
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            this.oneShotPlayer = null;
            throw e;
        } finally {
            // setDataSource lets the caller close the descriptor once it returns, so the finally
            // block closes it on both paths.
            openFd.close();
        }
    }

    public final void registerNoisyReceiver() {
        if (!this.receiverRegistered) {
            try {
                IntentFilter intentFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
                if (Build.VERSION.SDK_INT >= 33) {
                    // API 33 and later require an export flag for receivers registered at runtime,
                    // and this one is registered as not exported. If registration fails,
                    // receiverRegistered stays false.
                    this.context.registerReceiver(this.noisyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    this.context.registerReceiver(this.noisyReceiver, intentFilter);
                }
                this.receiverRegistered = true;
            } catch (Exception e) {
            }
        }
    }

    public final void releaseOneShot() {
        MediaPlayer mediaPlayer = this.oneShotPlayer;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
        }
        this.oneShotPlayer = null;
    }

    /**
     * Returns true at once while focus is held, so repeated plays make no new request. On API 26
     * and later the request uses music attributes and the shared focus listener.
     */
    public final boolean requestFocus() {
        int focusResult;
        if (this.hasFocus) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // The request is stored so abandonFocus can release it.
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(buildAttributes(AudioAttributes.CONTENT_TYPE_MUSIC)).setOnAudioFocusChangeListener(this.focusListener).build();
            this.focusRequest = request;
            focusResult = this.audioManager.requestAudioFocus(request);
        } else {
            focusResult = this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        boolean granted = focusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        this.hasFocus = granted;
        return granted;
    }

    /**
     * Returns false without touching the current player when focus is denied. For the same asset
     * with an existing player, it updates the volume and restarts the loop if prepared; if the
     * loop is still preparing, resumeWanted being true lets PreparedListener start it. Otherwise
     * the old loop is released with focus kept and a new looping player is prepared
     * asynchronously, so true means playback was requested, not that sound has started.
     */
    public final boolean playLoop(float loopVolume, String asset) throws IOException {
        this.volume = loopVolume;
        this.resumeWanted = true;
        if (!requestFocus()) {
            this.resumeWanted = false;
            return false;
        } else if (NullCheckHelper.areEqual(this.currentAsset, asset)) {
            MediaPlayer mediaPlayer = this.loopPlayer;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.setVolume(loopVolume, loopVolume);
                } catch (Exception e) {
                }
                registerNoisyReceiver();
                if (this.loopPrepared) {
                    MediaPlayer current = this.loopPlayer;
                    if (current == null || !current.isPlaying()) {
                        try {
                            MediaPlayer player = this.loopPlayer;
                            if (player != null) {
                                player.start();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                return true;
            }
        }
        // stopAll clears resumeWanted, so the next line sets it again.
        stopAll(true);
        this.resumeWanted = true;
        String lookupKey = FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(asset);
        AssetFileDescriptor openFd;
        try {
            openFd = this.context.getAssets().openFd(lookupKey);
        } catch (IOException e) {
            // An asset that cannot be opened gives up the focus kept above.
            this.resumeWanted = false;
            abandonFocus();
            throw e;
        }
        MediaPlayer newPlayer = new MediaPlayer();
        try {
            newPlayer.setAudioAttributes(buildAttributes(AudioAttributes.CONTENT_TYPE_MUSIC));
            newPlayer.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            newPlayer.setLooping(true);
            newPlayer.setVolume(loopVolume, loopVolume);
            newPlayer.setOnPreparedListener(new PreparedListener(this, 1));
            newPlayer.setOnErrorListener(new ErrorListener(this, 1));
            // Set before prepareAsync so that the PreparedListener check matches this player and
            // loopPrepared starts out false.
            this.loopPlayer = newPlayer;
            this.loopPrepared = false;
            this.currentAsset = asset;
            newPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            try {
                newPlayer.release();
            } catch (Exception ignored) {
            }
            this.loopPlayer = null;
            this.loopPrepared = false;
            this.currentAsset = null;
            this.resumeWanted = false;
            abandonFocus();
            throw e;
        } finally {
            openFd.close();
        }
    }

    /**
     * keepFocus lets playLoop swap assets without giving up and re-requesting focus; the stop call
     * passes false.
     */
    public final void stopAll(boolean keepFocus) {
        this.resumeWanted = false;
        this.loopPrepared = false;
        this.currentAsset = null;
        if (this.receiverRegistered) {
            try {
                this.context.unregisterReceiver(this.noisyReceiver);
            } catch (Exception e) {
            }
            this.receiverRegistered = false;
        }
        MediaPlayer mediaPlayer = this.loopPlayer;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
        }
        this.loopPlayer = null;
        if (!keepFocus) {
            abandonFocus();
        }
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        float onceVolume;
        String method = methodCall.method;
        switch (method) {
            case "stop":
                stopAll(false);
                methodResult.success(Boolean.TRUE);
                return;
            case "setVolume":
                Double requested = (Double) methodCall.argument("volume");
                // The volume has a floor of 0 and no upper cap here; a missing volume keeps the
                // current one.
                float newVolume = RingHelpers.coerceAtLeast((float) (requested != null ? requested.doubleValue() : this.volume), 0.0f);
                this.volume = newVolume;
                try {
                    MediaPlayer mediaPlayer = this.loopPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(newVolume, newVolume);
                    }
                } catch (Exception e) {
                }
                methodResult.success(Boolean.TRUE);
                return;
            case "playOnce":
                String onceAsset = (String) methodCall.argument("asset");
                // A missing one-shot volume defaults to 0.7 and leaves the loop volume field
                // unchanged.
                Number onceRequested = (Double) methodCall.argument("volume");
                if (onceRequested == null) {
                    onceVolume = 0.7f;
                } else {
                    onceVolume = onceRequested.floatValue();
                }
                float clampedOnce = RingHelpers.coerceAtLeast(onceVolume, 0.0f);
                if (onceAsset == null || StringUtils.isBlank(onceAsset)) {
                    methodResult.error("BAD_ARGS", "asset required", null);
                    return;
                }
                try {
                    playOnce(clampedOnce, onceAsset);
                    methodResult.success(Boolean.TRUE);
                    return;
                } catch (Exception e) {
                    methodResult.error("AUDIO_ERR", e.getMessage(), null);
                    return;
                }
            case "pause":
                // Clearing pausedByFocus stops a later focus gain from undoing a user pause.
                this.pausedByFocus = false;
                pausePlayback();
                methodResult.success(Boolean.TRUE);
                return;
            case "resume":
                this.pausedByFocus = false;
                this.resumeWanted = true;
                // Starts only when the loop is prepared and focus is granted; while the loop is
                // still preparing, resumeWanted makes PreparedListener start it. The reply is TRUE
                // either way.
                if (this.loopPlayer != null && this.loopPrepared && requestFocus()) {
                    registerNoisyReceiver();
                    try {
                        MediaPlayer current = this.loopPlayer;
                        if (current == null || !current.isPlaying()) {
                            MediaPlayer player = this.loopPlayer;
                            if (player != null) {
                                player.start();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                methodResult.success(Boolean.TRUE);
                return;
            case "playLoop":
                String loopAsset = (String) methodCall.argument("asset");
                Double loopRequested = (Double) methodCall.argument("volume");
                float clampedLoop = RingHelpers.coerceAtLeast((float) (loopRequested != null ? loopRequested.doubleValue() : this.volume), 0.0f);
                if (loopAsset == null || StringUtils.isBlank(loopAsset)) {
                    methodResult.error("BAD_ARGS", "asset required", null);
                    return;
                }
                try {
                    // Replies with the result of playLoop, which is false when focus was denied.
                    methodResult.success(playLoop(clampedLoop, loopAsset));
                    return;
                } catch (Exception e) {
                    methodResult.error("AUDIO_ERR", e.getMessage(), null);
                    return;
                }
            default:
                methodResult.notImplemented();
                return;
        }
    }
}
