package com.symedex.fangqing;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the animation-scale settings while MainActivity is resumed and hands every change to
 * dispatchAnimationState, which tells Dart only when the state really changed. kind 2 is the only
 * kind the activity builds.
 */
public final class AnimatorObserver extends ContentObserver {
    public final MainActivity activity;
    public final int kind;

    public AnimatorObserver(MainActivity activity, Handler handler, int kind) {
        super(handler);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.activity.dispatchAnimationState();
    }
}
