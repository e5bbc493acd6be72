package app.ble.callback;

import com.example.blesdk.bean.function.DrinkReminderBean;
import com.example.blesdk.callback.data.ReminderSettingCallback;

/**
 * Reads either the sedentary or the drink reminder. Mode only picks the failure message, and
 * results go through MapFactory.deliverReminderSetting.
 */
public final class ReminderSettingsCallback implements ReminderSettingCallback {
    // 0: sedentary reminder, otherwise: drink reminder
    public final int mode;
    public final MapFactory mapFactory;
    public final ResultSender result;

    public ReminderSettingsCallback(MapFactory mapFactory, ResultSender result, int mode) {
        this.mode = mode;
        this.mapFactory = mapFactory;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.ReminderSettingCallback
    public void onResult(Object obj) {
        // The bean is cast to DrinkReminderBean in both modes. onSuccess does nothing, so replies
        // come only from here or onFail.
        MapFactory.deliverReminderSetting(this.mapFactory, this.result, (DrinkReminderBean) obj);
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
