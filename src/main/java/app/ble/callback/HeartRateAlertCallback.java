/*
 * Answers a read or a write of the heart rate alarm setting on one ResultSender. In read mode,
 * onResult builds a map with the switch state and thresholds. In write mode, onSuccess replies.
 * onFail covers both modes, and each replying path disposes of the callback afterwards.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.HrReminderBean;
import com.example.blesdk.callback.data.HrReminderCallback;

import java.util.HashMap;

public final class HeartRateAlertCallback implements HrReminderCallback {
    // 0: read the setting, otherwise: write it
    public final int mode;
    public final ResultSender result;

    public HeartRateAlertCallback(RingBlePlugin plugin, ResultSender result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.HrReminderCallback
    public void onResult(Object obj) {
        HrReminderBean hrReminderBean = (HrReminderBean) obj;
        if (this.mode == 0 && hrReminderBean != null) {
            HashMap<String, Object> map = RingBlePlugin.newResultMap();
            map.put("isOpen", hrReminderBean.isOpen());
            // The remind value is the upper bound. The lower bound comes from a separate field.
            map.put("highThreshold", hrReminderBean.getRemindValue());
            // 255, or -1 from the parser (signed byte or absent), means no lower threshold is set
            if (hrReminderBean.getUnderValue() >= 0 && hrReminderBean.getUnderValue() != 255) {
                // The lowThreshold key is left out rather than set to a marker. For example, an
                // under value of 255 or -1 leaves no key, while 50 gives lowThreshold 50.
                map.put("lowThreshold", hrReminderBean.getUnderValue());
            }
            this.result.success(map);
            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override // com.example.blesdk.callback.data.HrReminderCallback
    public void onFail(int code) {
        if (this.mode == 0) {
            this.result.fail(code, "getHeartRateAlert failed");
        } else {
            this.result.fail(code, "setHeartRateAlert failed");
        }
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override // com.example.blesdk.callback.data.HrReminderCallback
    public void onSuccess() {
        if (this.mode != 0) {
            this.result.success(RingBlePlugin.newResultMap());
            DHBleSdk.INSTANCE.dispose(this);
        }
    }
}
