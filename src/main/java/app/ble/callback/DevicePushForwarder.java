/*
 * Turns unsolicited pushes from the ring into named events sent through the plugin. The push type
 * picks one of four branches. Each branch checks the value's class before casting, copies its
 * fields into a JSON payload and sends it under its own event name. Null pushes, other push types
 * and values of an unexpected class are dropped without notice, and no state is kept besides the
 * plugin.
 */
package app.ble.callback;

import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.bean.function.PowerBean;
import com.example.blesdk.bean.function.RecordStatusBean;
import com.example.blesdk.bean.function.TouchEventBean;
import com.example.blesdk.bean.sync.MuslimCountItemBean;
import com.example.blesdk.blering.DevicePushType;
import com.example.blesdk.blering.OnDevicePushListener;
import com.example.blesdk.blering.PushData;

public final class DevicePushForwarder implements OnDevicePushListener {

    public final RingBlePlugin plugin;

    public DevicePushForwarder(RingBlePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onPush(PushData pushData) {
        if (pushData == null) {
            return;
        }
        if (pushData.getType() == DevicePushType.TOUCH_EVENT) {
            if (pushData.getValue() instanceof TouchEventBean) {
                TouchEventBean t = (TouchEventBean) pushData.getValue();
                JSONObject p = new JSONObject();
                p.put("keyType", t.getKeyType());
                p.put("touchType", t.getTouchType());
                // action stays unknown for a key type other than 1 or 2, and for touch types
                // outside 1 to 5. For example, keyType 1 with touchType 2 gives doubleTap, and
                // keyType 2 gives fallDetected whatever the touch type.
                String action = "unknown";
                if (t.getKeyType() == 2) {
                    action = "fallDetected";
                } else if (t.getKeyType() == 1) {
                    int tt = t.getTouchType();
                    if (tt == 1) action = "singleTap";
                    else if (tt == 2) action = "doubleTap";
                    else if (tt == 3) action = "tripleTap";
                    else if (tt == 4) action = "longPress";
                    else if (tt == 5) action = "swing";
                }
                p.put("action", action);
                plugin.sendEvent("rwfit:touchEvent", p);
            }
        } else if (pushData.getType() == DevicePushType.MUSLIM_COUNT) {
            if (pushData.getValue() instanceof MuslimCountItemBean) {
                MuslimCountItemBean item = (MuslimCountItemBean) pushData.getValue();
                JSONObject p = new JSONObject();
                // The count shares the healthData event with other data, so listeners tell it
                // apart by dataType 10, with the count as dataValue.
                p.put("dataType", 10);
                p.put("dataValue", item.getCount());
                p.put("time", item.getTimeMills());
                plugin.sendEvent("rwfit:healthData", p);
            }
        } else if (pushData.getType() == DevicePushType.RECORD_STATUS) {
            if (pushData.getValue() instanceof RecordStatusBean) {
                RecordStatusBean status = (RecordStatusBean) pushData.getValue();
                JSONObject p = new JSONObject();
                p.put("status", status.getStatus());
                p.put("recording", status.isRecording());
                p.put("startTime", status.getStartTime());
                p.put("duration", status.getDuration());
                p.put("totalCapacity", status.getTotalCapacity());
                p.put("remainingCapacity", status.getRemainingCapacity());
                plugin.sendEvent("rwfit:recordStatus", p);
            }
        } else if (pushData.getType() == DevicePushType.POWER) {
            if (pushData.getValue() instanceof PowerBean) {
                PowerBean powerBean = (PowerBean) pushData.getValue();
                JSONObject p = new JSONObject();
                p.put("power", powerBean.getPower());
                // Only powerStatus 1 counts as charging; every other status reports false.
                p.put("charging", powerBean.getPowerStatus() == 1);
                plugin.sendEvent("rwfit:batteryChanged", p);
            }
        }
    }
}
