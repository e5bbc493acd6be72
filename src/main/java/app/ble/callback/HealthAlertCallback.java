/*
 * Forwards heart rate and blood oxygen alarm notices from the device to the plugin's event channel
 * as rwfit:healthAlert events. It never answers a request.
 */
package app.ble.callback;

import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.bean.function.HrBoActualReminderBean;
import com.example.blesdk.callback.data.HrBoActualReminderCallback;

public final class HealthAlertCallback implements HrBoActualReminderCallback {
    public final RingBlePlugin plugin;

    public HealthAlertCallback(RingBlePlugin plugin) {
        this.plugin = plugin;
    }

    @Override // com.example.blesdk.callback.data.HrBoActualReminderCallback
    public void onResult(Object obj) {
        HrBoActualReminderBean hrBoActualReminderBean = (HrBoActualReminderBean) obj;
        if (hrBoActualReminderBean != null) {
            JSONObject event = new JSONObject();
            // The type and remind value from the bean are passed through as they are, with no
            // mapping.
            event.put("type", hrBoActualReminderBean.getType());
            event.put("value", hrBoActualReminderBean.getRemindValue());
            this.plugin.sendEvent("rwfit:healthAlert", event);
        }
    }

    /**
     * Failure and success notices are dropped, so only a non-null bean produces an event.
     */
    @Override // com.example.blesdk.callback.data.HrBoActualReminderCallback
    public void onFail(int code) {
    }

    @Override // com.example.blesdk.callback.data.HrBoActualReminderCallback
    public void onSuccess() {
    }
}
