/*
 * Answers a single workout state query through a ResultSender. onResult turns the reported
 * NewSportBean into sportType and controlType values, and onFail passes on the SDK error code;
 * both then dispose this handler.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.sync.NewSportBean;
import com.example.blesdk.callback.data.SportGetControlCallback;

import java.util.HashMap;

public final class WorkoutStateHandler implements SportGetControlCallback {

    public final ResultSender sender;

    public WorkoutStateHandler(RingBlePlugin plugin, ResultSender sender) {
        this.sender = sender;
    }

    @Override
    public void onResult(NewSportBean newSportBean) {
        // An empty result is treated as a failure with code -1 so that the request still gets an
        // answer.
        if (newSportBean == null) {
            sender.fail(-1, "getWorkoutState returned empty data");

            DHBleSdk.INSTANCE.dispose(this);
            return;
        }

        HashMap<String, Object> params = RingBlePlugin.newResultMap();
        // Missing fields fall back to defaults: sportType 0 and controlType -1.
        params.put("sportType", newSportBean.getSportType() != null ? newSportBean.getSportType().getValue() : 0);
        params.put("controlType", newSportBean.getStatus() != null ? newSportBean.getStatus().getValue() : -1);
        sender.success(params);

        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(int code) {
        sender.fail(code, "getWorkoutState failed");

        DHBleSdk.INSTANCE.dispose(this);
    }
}
