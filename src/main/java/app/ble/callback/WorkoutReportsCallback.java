/*
 * Fetches the workout reports stored on the ring and answers one caller with them as a data list.
 * Each non-null report becomes a JSON object of times, totals, heart-rate and pace figures, plus
 * two item arrays built by the plugin's listToJsonArray. Failure code 201 becomes an empty success
 * and other codes fail. Either way the handler disposes itself from the SDK after replying.
 */
package app.ble.callback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.sync.SportResultBean;
import com.example.blesdk.callback.data.Sport3ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class WorkoutReportsCallback implements Sport3ResultCallback {

    public final ResultSender sender;

    public WorkoutReportsCallback(RingBlePlugin plugin, ResultSender sender) {
        this.sender = sender;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onResult(Object object) {
        List<SportResultBean> reports = (List<SportResultBean>) object;
        JSONArray list = new JSONArray();
        if (reports != null) {
            for (SportResultBean s : reports) {
                if (s == null) continue;
                long start = s.getStartTime();
                long end = s.getEndTime();
                // A missing end is filled from start plus exerciseTime. For example, start
                // 1700000000 and exerciseTime 1800 give end 1700001800. An end already set, or a
                // start of zero or less, is kept as is.
                if (end <= 0L && start > 0L) end = start + s.getExerciseTime();
                JSONObject o = new JSONObject();
                o.put("startTime", start);
                o.put("endTime", end);
                // start is in seconds, so it is multiplied by 1000 for Date. The yyyyMMdd string
                // uses the default time zone, and a start of zero or less gives an empty date.
                o.put("date", start > 0L ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(start * 1000L)) : "");
                o.put("sportType", s.getWorkModel());
                o.put("duration", s.getExerciseTime());
                o.put("step", s.getStep());
                o.put("distance", s.getDistance());
                // Calorie is divided by 10 before sending; no other field is scaled.
                o.put("calorie", s.getCalorie() / 10L);
                o.put("height", s.getHeight());
                o.put("pressure", s.getBarometricPressure());
                o.put("cadence", s.getCadence());
                o.put("speed", s.getSpeed());
                o.put("pace", s.getPace());
                o.put("averageHeartRate", s.getAverageHr());
                o.put("maxHeartRate", s.getMaxHr());
                o.put("minHeartRate", s.getMinHr());
                o.put("maxCadence", s.getMaxCadence());
                o.put("minCadence", s.getMinCadence());
                o.put("maxPace", s.getMaxPace());
                o.put("minPace", s.getMinPace());
                o.put("heartRateCount", s.getHrCount());
                o.put("viewType", s.getViewType());
                o.put("heartRateItems", RingBlePlugin.listToJsonArray(s.getNewSportHrs()));
                o.put("pacePerKmItems", RingBlePlugin.listToJsonArray(s.getPacePerKmList()));
                list.add(o);
            }
        }
        HashMap<String, Object> out = RingBlePlugin.newResultMap();
        out.put("data", RingBlePlugin.toDataList(list));
        // Built through toDataList, the same shape the 201 case sends with an empty array.
        this.sender.success(out);
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public final void onFail(int code) {
        // 201 means the device has no reports; answer with an empty list
        if (code == 201) {
            HashMap<String, Object> out = RingBlePlugin.newResultMap();
            out.put("data", RingBlePlugin.toDataList(new JSONArray()));
            this.sender.success(out);
        } else {
            this.sender.fail(code, "getWorkoutReports failed");
        }
        DHBleSdk.INSTANCE.dispose(this);
    }
}
