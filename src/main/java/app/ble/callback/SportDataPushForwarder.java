/*
 * Relays live workout figures pushed by the ring as an rwfit:workoutRealtimeData event. Each
 * non-null push becomes one JSON payload of duration, steps, distance, calorie and heart rate.
 * Null pushes, onSuccess and failures send nothing, and no state is kept between pushes.
 */
package app.ble.callback;

import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.bean.sync.SportDataPushBean;
import com.example.blesdk.callback.data.SportDataPushCallback;

public final class SportDataPushForwarder implements SportDataPushCallback {

    public final RingBlePlugin plugin;

    public SportDataPushForwarder(RingBlePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onResult(Object object) {
        // Each push is sent on its own; nothing is summed across pushes.
        SportDataPushBean d = (SportDataPushBean) object;
        if (d == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        payload.put("duration", d.gettActivityTime());
        payload.put("steps", d.gettActivitySteps());
        payload.put("distance", d.gettActivityDistance());
        // Calorie comes already divided by 10 from the parser. dataType is always 547.
        payload.put("calorie", d.gettActivityCalorie());
        payload.put("heartRate", d.gettActivityHr());
        payload.put("dataType", 547);
        this.plugin.sendEvent("rwfit:workoutRealtimeData", payload);
    }

    @Override
    public final void onFail(int code) {
    }

}
