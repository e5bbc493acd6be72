package app.ble.callback;

import com.example.blesdk.bean.function.DrinkReminderBean;
import com.example.blesdk.callback.data.ReminderSettingCallback;

/**
 * Reads either the sedentary or the drink reminder. Mode only picks the failure message, and
 * results go through RingBlePlugin.deliverReminderSetting.
 */
public final class ReminderSettingsCallback implements ReminderSettingCallback {
    // 0: sedentary reminder, otherwise: drink reminder
    public final int mode;
    public final RingBlePlugin plugin;
    public final ResultSender result;

    public ReminderSettingsCallback(RingBlePlugin plugin, ResultSender result, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.ReminderSettingCallback
    public void onResult(Object obj) {
        // The bean is cast to DrinkReminderBean in both modes. onSuccess does nothing, so replies
        // come only from here or onFail.
        RingBlePlugin.deliverReminderSetting(this.plugin, this.result, (DrinkReminderBean) obj);
    }

    @Override // com.example.blesdk.callback.data.ReminderSettingCallback
    public void onFail(int code) {
        if (this.mode == 0) {
            this.result.fail(code, "getSedentaryRemind failed");
        } else {
            this.result.fail(code, "getDrinkRemind failed");
        }
    }

    @Override // com.example.blesdk.callback.data.ReminderSettingCallback
    public void onSuccess() {
    }
}
