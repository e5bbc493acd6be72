package app.ble.callback;

import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.bean.sync.SportDataPushBean;
import com.example.blesdk.callback.data.SportDataPushCallback;

/**
 * Forwards live workout samples as events. Null samples and failures send nothing.
 */
public final class SportDataPushForwarder implements SportDataPushCallback {

    public final MapFactory plugin;

    public SportDataPushForwarder(MapFactory channel) {
        plugin = channel;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onResult(Object object) {
        SportDataPushBean d = (SportDataPushBean) object;
        if (d == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        payload.put("duration", MapFactory.toInt(d.gettActivityTime()));
        payload.put("steps", MapFactory.toInt(d.gettActivitySteps()));
        payload.put("distance", MapFactory.toInt(d.gettActivityDistance()));
        // Calorie comes already divided by 10 from the parser. dataType is always 547.
        payload.put("calorie", MapFactory.toInt(d.gettActivityCalorie()));
        payload.put("heartRate", MapFactory.toInt(d.gettActivityHr()));
        payload.put("dataType", 547);
        this.plugin.sendEvent("rwfit:workoutRealtimeData", payload);
    }

    @Override
    public final void onFail(int code) {
    }

}
