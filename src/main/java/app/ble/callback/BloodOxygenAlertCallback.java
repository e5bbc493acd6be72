/*
 * Turns the SDK's blood oxygen reminder callbacks into a single reply on a ResultSender, either
 * reading or writing the setting as mode selects. In read mode, onResult copies the reminder bean
 * into a result map. In write mode, only onSuccess replies. Both modes share onFail, which picks
 * the error text by mode. Each path that replies also disposes of the callback through DHBleSdk.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.BoReminderBean;
import com.example.blesdk.callback.data.BoReminderCallback;

import java.util.HashMap;

public final class BloodOxygenAlertCallback implements BoReminderCallback {
    // 0: read the setting, otherwise: write it
    public final int mode;
    public final ResultSender result;

    public BloodOxygenAlertCallback(RingBlePlugin plugin, ResultSender result, int mode) {
        this.mode = mode;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.BoReminderCallback
    public void onResult(Object obj) {
        BoReminderBean boReminderBean = (BoReminderBean) obj;
        // A null bean in read mode gives no reply and no dispose, so that request is only answered
        // if onFail arrives later.
        if (this.mode == 0 && boReminderBean != null) {
            HashMap<String, Object> map = RingBlePlugin.newResultMap();
            map.put("isOpen", boReminderBean.isOpen());
            // The bean's remind value is reported as the lower alarm bound.
            map.put("lowThreshold", boReminderBean.getRemindValue());
            this.result.success(map);
            // The callback is released from DHBleSdk only after the reply has been sent.
            DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override // com.example.blesdk.callback.data.BoReminderCallback
    public void onFail(int code) {
        if (this.mode == 0) {
            this.result.fail(code, "getBloodOxygenAlert failed");
        } else {
            this.result.fail(code, "setBloodOxygenAlert failed");
        }
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override // com.example.blesdk.callback.data.BoReminderCallback
    public void onSuccess() {
        if (this.mode != 0) {
            this.result.success(RingBlePlugin.newResultMap());
            DHBleSdk.INSTANCE.dispose(this);
        }
    }
}
