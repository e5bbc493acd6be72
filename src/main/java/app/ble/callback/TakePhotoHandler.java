/*
 * Handles the take-photo key in one of two roles fixed by the constructor. Mode 0, built with the
 * plugin, reports key presses as touch events and never disposes itself. Mode 1, built with a
 * ResultSender, answers a controlTakePhoto request from onSuccess or onFail and then disposes
 * itself.
 */
package app.ble.callback;

import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.data.TakePhotoCallback;

public final class TakePhotoHandler implements TakePhotoCallback {
    private static final int KEY_TAKE_PHOTO = 2;
    private static final int PRESS_TYPE_SHORT = 0;

    public final RingBlePlugin owner;
    public final ResultSender sender;
    public final int mode; // 0: event reporter, 1: result handler

    public TakePhotoHandler(RingBlePlugin plugin) {
        owner = plugin;
        sender = null;
        mode = 0;
    }

    public TakePhotoHandler(RingBlePlugin plugin, ResultSender sender) {
        owner = null;
        this.sender = sender;
        mode = 1;
    }

    @Override
    public void onResult(Integer keyType) {
        if (mode == 0) {
            // Only key type 2 triggers the take-picture event.
            if (keyType != null && keyType == KEY_TAKE_PHOTO) {
                JSONObject payload = new JSONObject();
                // The event always carries keyType 0 and a short press, whatever was received, so
                // a received key type 2 is sent out as keyType 0 with the action
                // cameraTakePicture.
                payload.put("keyType", 0);
                payload.put("touchType", PRESS_TYPE_SHORT);
                payload.put("action", "cameraTakePicture");
                owner.sendEvent("rwfit:touchEvent", payload);
            }
        }
    }

    @Override
    public void onSuccess() {
        if (mode == 1) {
            sender.success(RingBlePlugin.newResultMap());

            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override
    public void onFail(int code) {
        if (mode == 1) {
            sender.fail(code, "controlTakePhoto failed");

            DHBleSdk.INSTANCE.dispose(this);
        }
    }
}
