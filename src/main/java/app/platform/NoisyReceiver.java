package app.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AudioPlayerManager for AUDIO_BECOMING_NOISY while the loop plays. Headphones
 * unplugged pause the loop as Dart's pause does, so a later focus gain does not restart it. kind 1
 * is the only kind the player builds.
 */
public final class NoisyReceiver extends BroadcastReceiver {
    public final int kind;
    public final AudioPlayerManager owner;

    public NoisyReceiver(int kind, AudioPlayerManager owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            this.owner.pausedByFocus = false;
            this.owner.pausePlayback();
        }
    }
}
