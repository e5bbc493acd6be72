package app.ble.callback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.SensorHistoryRawBean;
import com.example.blesdk.callback.data.SensorHistoryRawCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Gathers the records into the caller-supplied list and replies once with the whole list. The
 * engine collects every frame of the read before the parser runs, so the history comes in one
 * onResult, and no onSuccess follows it: onResult replies. onFail replies with an error and sends
 * none of the partial records.
 */
public final class SensorHistoryRawResultCallback implements SensorHistoryRawCallback {
    public final ArrayList<Object> records;
    public final ResultSender result;

    public SensorHistoryRawResultCallback(RingBlePlugin plugin, ArrayList<Object> records, ResultSender result) {
        this.records = records;
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.SensorHistoryRawCallback
    public void onResult(Object obj) {
        List list = (List) obj;
        // Null batches and null entries are skipped, so an empty history still succeeds with an
        // empty data list.
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                SensorHistoryRawBean sensorHistoryRawBean = (SensorHistoryRawBean) it.next();
                if (sensorHistoryRawBean != null) {
                    JSONObject record = new JSONObject();
                    record.put("type", sensorHistoryRawBean.getType());
                    record.put("sequence", sensorHistoryRawBean.getSequence());
                    RingBlePlugin.putSensorData(record, sensorHistoryRawBean.getPpgDataList(), sensorHistoryRawBean.getAccDataList(), sensorHistoryRawBean.getPpgRedDataList(), sensorHistoryRawBean.getIrDataList());
                    // sleep is always an empty array in these records.
                    record.put("sleep", new JSONArray());
                    // Each record is converted through RingBlePlugin.toResultValue before it is
                    // stored.
                    this.records.add(RingBlePlugin.toResultValue(record));
                }
            }
        }
        onSuccess();
    }

    @Override // com.example.blesdk.callback.data.SensorHistoryRawCallback
    public void onFail(int code) {
        this.result.fail(code, "getSensorRawHistory failed");
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override // com.example.blesdk.callback.data.SensorHistoryRawCallback
    public void onSuccess() {
        HashMap<String, Object> map = RingBlePlugin.newResultMap();
        map.put("data", this.records);
        this.result.success(map);
        DHBleSdk.INSTANCE.dispose(this);
    }
}
