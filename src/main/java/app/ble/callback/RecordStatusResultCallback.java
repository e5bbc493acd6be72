package app.ble.callback;

import com.example.blesdk.bean.function.RecordStatusBean;
import com.example.blesdk.callback.data.RecordStatusCallback;

import java.util.HashMap;

/**
 * Replies to a record status query with the device's recording state and storage figures. It never
 * disposes of itself.
 */
public final class RecordStatusResultCallback implements RecordStatusCallback {
    public final ResultSender result;

    public RecordStatusResultCallback(RingBlePlugin plugin, ResultSender result) {
        this.result = result;
    }

    @Override // com.example.blesdk.callback.data.RecordStatusCallback
    public void onResult(Object obj) {
        RecordStatusBean recordStatusBean = (RecordStatusBean) obj;
        if (recordStatusBean == null) {
            // A null bean is reported as failure code -2 rather than as a success with empty
            // fields.
            this.result.fail(-2, "get record status returned no data");
            return;
        }
        HashMap<String, Object> map = RingBlePlugin.newResultMap();
        // All six fields are copied from the bean as they are. No unit conversion is done here.
        map.put("status", recordStatusBean.getStatus());
        map.put("recording", recordStatusBean.isRecording());
        map.put("startTime", recordStatusBean.getStartTime());
        map.put("duration", recordStatusBean.getDuration());
        map.put("totalCapacity", recordStatusBean.getTotalCapacity());
        map.put("remainingCapacity", recordStatusBean.getRemainingCapacity());
        this.result.success(map);
    }

    @Override // com.example.blesdk.callback.data.RecordStatusCallback
    public void onFail(int code) {
        this.result.fail(code, "get record status failed");
    }

    /**
     * onSuccess is not used, so only onResult or onFail can answer the query.
     */
    @Override // com.example.blesdk.callback.data.RecordStatusCallback
    public void onSuccess() {
    }
}
