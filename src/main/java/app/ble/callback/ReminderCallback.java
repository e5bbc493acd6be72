/*
 * Handles timed-reminder settings for one caller. Mode 0 reads the timed reminder, 1 sets it, 2
 * sets the sedentary reminder, and any other mode sets the drink reminder, going by the failure
 * messages. The read answers from onResult. Every write answers from onSuccess with an empty
 * result map.
 */
package app.ble.callback;

import com.example.blesdk.bean.function.DrinkReminderBean;
import com.example.blesdk.callback.data.ReminderSettingCallback;

import java.util.HashMap;

public final class ReminderCallback implements ReminderSettingCallback {

    public final ResultSender sender;
    public final int mode;

    public ReminderCallback(RingBlePlugin plugin, ResultSender sender, int type) {
        mode = type;
        this.sender = sender;
    }

    @Override
    public final void onSuccess() {
        switch (mode) {
            case 0:
                // A read answers only from onResult, so onSuccess is ignored in mode 0.
                return;
            case 1:
                sender.success(RingBlePlugin.newResultMap());
                return;
            case 2:
                sender.success(RingBlePlugin.newResultMap());
                return;
            default:
                sender.success(RingBlePlugin.newResultMap());
        }
    }

    @Override
    public final void onResult(Object object) {
        switch (mode) {
            case 0:
                // A null bean becomes a failure with code -2 rather than an empty success.
                DrinkReminderBean d = (DrinkReminderBean) object;
                if (d == null) {
                    this.sender.fail(-2, "getTimed returned no data");
                } else {
                    HashMap<String, Object> map = RingBlePlugin.newResultMap();
                    map.put("isOpen", d.isOpen());
                    // duration is sent as getRemindDuration returns it, with no unit conversion.
                    map.put("duration", d.getRemindDuration());
                    // The window is the one the ring reports.
                    map.put("startHour", d.getStartHour());
                    map.put("startMin", d.getStartMin());
                    map.put("endHour", d.getEndHour());
                    map.put("endMin", d.getEndMin());
                    this.sender.success(map);
                }
                return;
            // Writes take their reply from onSuccess, so any result here is ignored.
            case 1:
                return;
            case 2:
                return;
            default:
        }
    }

    @Override
    public final void onFail(int code) {
        String fail;
        switch (mode) {
            case 0:
                fail = "getTimed failed";
                break;
            case 1:
                fail = "setTimed failed";
                break;
            case 2:
                fail = "setSedentaryRemind failed";
                break;
            default:
                fail = "setDrinkRemind failed";
        }
        this.sender.fail(code, fail);
    }

}
