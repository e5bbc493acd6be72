/*
 * Routes channel method calls by the kind fixed at construction. Kind 0 hands each call, with its
 * result, to MainActivity.handleMethodCall. Any other kind replies to the animation query itself.
 */
package app.platform;

import android.content.pm.PackageManager;

import channel.MethodCall;
import channel.MethodCallHandler;

import com.symedex.fangqing.MainActivity;

import reply.MethodResult;

public final class ChannelCallHandler implements MethodCallHandler {
    public final int kind;
    public final MainActivity activity;

    public ChannelCallHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) throws PackageManager.NameNotFoundException {
        // kind 0 forwards to the activity; any other kind answers the animation query
        switch (kind) {
            case 0:
                MainActivity.handleMethodCall(activity, call, result);
                return;
            default:
                int defaultIndex = MainActivity.DEFAULT_INDEX;
                // Only the exact name animationsDisabled is answered, with the activity's boolean.
                // Every other name gets notImplemented, so the caller sees the method as
                // unsupported rather than as failed.
                if (call.method.equals("animationsDisabled")) {
                    result.success(activity.areAnimationsDisabled());
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
        }
    }
}
