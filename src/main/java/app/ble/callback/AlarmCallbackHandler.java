/*
 * Answers one alarm request from the ring SDK back to a waiting caller through a ResultSender,
 * with mode picking the request: 0 reads the alarm list, 1 sets an alarm, and any other value
 * deletes all alarms, going by the failure messages. Mode 0 turns each alarm into a JSON object
 * under data. Mode 1 and the delete case answer from onSuccess. Each reply or failure is followed
 * by disposing this handler from the SDK, and ResultSender drops any answer after the first.
 */
package app.ble.callback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.AlarmRemainderBean;
import com.example.blesdk.callback.data.AlarmCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AlarmCallbackHandler implements AlarmCallback {

    public final ResultSender sender;
    /**
     * Taken from the constructor's type and never changed; the plugin argument is not stored.
     */
    public final int mode;

    public AlarmCallbackHandler(RingBlePlugin plugin, ResultSender sender, int type) {
        mode = type;
        this.sender = sender;
    }

    @Override
    public final void onSuccess() {
        switch (mode) {
            case 0:
                // A read that gets onSuccess answers with an empty data list; if onResult also
                // fires, ResultSender ignores whichever arrives second.
                HashMap<String, Object> map = RingBlePlugin.newResultMap();
                map.put("data", new ArrayList());
                this.sender.success(map);
                DHBleSdk.INSTANCE.dispose(this);
                return;
            case 1:
                this.sender.success(RingBlePlugin.newResultMap());
                DHBleSdk.INSTANCE.dispose(this);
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
                // A null list or null entries are skipped, so the reply always carries a data key,
                // possibly holding an empty list.
                List<AlarmRemainderBean> alarms = (List<AlarmRemainderBean>) object;
                JSONArray list = new JSONArray();
                if (alarms != null) {
                    for (AlarmRemainderBean alarm : alarms) {
                        if (alarm == null) continue;
                        JSONObject o = new JSONObject();
                        o.put("alarmId", alarm.getAlarmId());
                        o.put("startHour", alarm.getStartHour());
                        o.put("startMin", alarm.getStartMin());
                        o.put("isOpen", alarm.isOpen());
                        // Repeat days are copied element by element; a null array becomes an empty
                        // repeats array.
                        int[] repeats = alarm.getRepeatModel();
                        JSONArray r = new JSONArray();
                        if (repeats != null) {
                            for (int rep : repeats) r.add(rep);
                        }
                        o.put("repeats", r);
                        list.add(o);
                    }
                }
                HashMap<String, Object> out = RingBlePlugin.newResultMap();
                out.put("data", RingBlePlugin.toDataList(list));
                this.sender.success(out);
                DHBleSdk.INSTANCE.dispose(this);
                return;
            // A set takes its reply from onSuccess, so any result here is ignored.
            case 1:
                return;
            default:
        }
    }

    @Override
    public final void onFail(int code) {
        String fail;
        switch (mode) {
            case 0:
                fail = "getAlarm failed";
                break;
            case 1:
                fail = "setAlarm failed";
                break;
            default:
                fail = "deleteAllAlarm failed";
        }
        this.sender.fail(code, fail);
        DHBleSdk.INSTANCE.dispose(this);
    }

}
