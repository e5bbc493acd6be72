/*
 * Forwards each raw sensor packet from the ring to listeners as an rwfit:sensorRawData event. The
 * payload holds the packet type, an optional timestamp, the sample lists written by the plugin's
 * putSensorData, and a sleep array. Null packets send nothing, and onSuccess and failures are
 * ignored.
 */
package app.ble.callback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.bean.function.SensorRawDataBean;
import com.example.blesdk.callback.data.SensorRawDataCallback;

import java.util.List;

public final class SensorRawDataForwarder implements SensorRawDataCallback {

    public final RingBlePlugin plugin;

    public SensorRawDataForwarder(RingBlePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onResult(Object object) {
        SensorRawDataBean d = (SensorRawDataBean) object;
        if (d == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        payload.put("type", d.getType());
        // A timestamp of zero or less is left out rather than sent as timestampSec.
        if (d.getTimestamp() > 0L) payload.put("timestampSec", d.getTimestamp());
        RingBlePlugin.putSensorData(payload, d.getPpgDataList(), d.getAccDataList(), d.getPpgRedDataList(), d.getIrDataList());
        JSONArray sleepArr = new JSONArray();
        List sleepDataList = d.getSleepDataList();
        if (sleepDataList != null) {
            // Each sleep entry is a pair of timestamp and mode; null or shorter entries are
            // skipped and values past the second are ignored. A null list still gives an empty
            // sleep array.
            for (long[] s : (List<long[]>) sleepDataList) {
                if (s == null || s.length < 2) continue;
                JSONObject so = new JSONObject();
                so.put("timestampSec", s[0]);
                so.put("mode", s[1]);
                sleepArr.add(so);
            }
        }
        payload.put("sleep", sleepArr);
        plugin.sendEvent("rwfit:sensorRawData", payload);
    }

    @Override
    public final void onFail(int code) {
    }

}
