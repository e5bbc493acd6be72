/*
 * Answers a raise-to-brighten-screen request for one caller: mode 0 reads the setting and any
 * other mode writes it. A read answers from onResult with the on flag and the start and end times,
 * and a write answers from onSuccess. Each reply or failure is followed by disposing this handler
 * from the SDK.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.BaseReminderBean;
import com.example.blesdk.bean.function.BrightScreenBean;
import com.example.blesdk.callback.data.BrightCallback;

import java.util.HashMap;

public final class BrightScreenCallback implements BrightCallback {

    public final ResultSender sender;
    public final int mode;

    public BrightScreenCallback(RingBlePlugin plugin, ResultSender sender, int type) {
        mode = type;
        this.sender = sender;
    }

    @Override
    public final void onSuccess() {
        switch (mode) {
            case 0:
                // A read waits for onResult, so success alone sends nothing in mode 0.
                return;
            default:
                this.sender.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
        }
    }

    @Override
    public final void onResult(Object object) {
        switch (mode) {
            case 0:
                // The value is cast to the bright-screen bean but read only through
                // BaseReminderBean getters. A null value sends no reply and does not dispose the
                // handler.
                BaseReminderBean bs = (BrightScreenBean) object;
                if (bs != null) {
                    HashMap<String, Object> map = RingBlePlugin.newResultMap();
                    map.put("isOpen", bs.isOpen());
                    map.put("startHour", bs.getStartHour());
                    map.put("startMin", bs.getStartMin());
                    map.put("endHour", bs.getEndHour());
                    map.put("endMin", bs.getEndMin());
                    this.sender.success(map);
                    DHBleSdk.INSTANCE.dispose(this);
                }
                return;
            default:
        }
    }

    @Override
    public final void onFail(int code) {
        String fail;
        switch (mode) {
            case 0:
                fail = "getRaiseBrightScreen failed";
                break;
            default:
                fail = "setRaiseBrightScreen failed";
                break;
        }
        this.sender.fail(code, fail);
        DHBleSdk.INSTANCE.dispose(this);
    }

}
