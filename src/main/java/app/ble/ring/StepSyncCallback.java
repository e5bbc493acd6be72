/*
 * Converts a step history sync result into one StepSyncBean per date and delivers the list to
 * every callback registered with DataSyncHandler. Raw records are grouped by date, and each group
 * is sorted and summed into daily totals with one item per record. The list goes to onSyncStep,
 * and then the sync is closed out: the sync handler's pending work is removed, and each callback
 * gets progress 100 followed by onSyncFinish. On failure, the SDK disposes of this callback and
 * each registered callback gets onSyncError with the code.
 */
package app.ble.ring;

import android.util.Log;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.sync.JLStepSyncBean;
import com.example.blesdk.bean.sync.StepItemBean;
import com.example.blesdk.bean.sync.StepSyncBean;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncStepJLCallback;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class StepSyncCallback implements SyncStepJLCallback {
    public final DataSyncHandler syncService;

    public StepSyncCallback(DataSyncHandler syncService) {
        super();
        this.syncService = syncService;
    }

    @Override
    public final void onFail(int code) {
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SyncJLDataService", "\u5386\u53f2\u6b65\u6570\u540c\u6b65\u5931\u8d25[" + code + "]"});
        DHBleSdk.INSTANCE.dispose(this);
        Iterator iterator = this.syncService.getCallbacks().iterator();
        while(iterator.hasNext()) {
            ((HealthDataSyncCallback)iterator.next()).onSyncError(code);
        }
    }

    @Override
    public final void onResult(Object result) {
        List stepBeans = (List) result;
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SyncJLDataService", "\u6b65\u6570\u540c\u6b65\u6210\u529f size " + (stepBeans != null ? Integer.valueOf(stepBeans.size()) : null)});
        Log.e("ACMESDK", "handleJLStepToJL2Step " + (stepBeans != null ? Integer.valueOf(stepBeans.size()) : null));
        ArrayList<StepSyncBean> daySteps = new ArrayList<>();
        // A null or empty result still delivers an empty list to onSyncStep and still runs the
        // finish steps below.
        if(stepBeans != null && !stepBeans.isEmpty()) {
            // group the records by date, keeping the order in which dates first appear
            LinkedHashMap<String, List<JLStepSyncBean>> byDate = new LinkedHashMap<>();
            for (JLStepSyncBean bean : (List<JLStepSyncBean>) stepBeans) {
                String date = bean.getDate();
                // A record with a null date is grouped under an empty-string key, and that key
                // becomes the day's date.
                if(date == null) {
                    date = "";
                }

                List<JLStepSyncBean> group = byDate.get(date);
                if(group == null) {
                    group = new ArrayList<>();
                    byDate.put(date, group);
                }

                group.add(bean);
            }

            for (Map.Entry<String, List<JLStepSyncBean>> entry : byDate.entrySet()) {
                String date = entry.getKey();
                List<JLStepSyncBean> group = entry.getValue();
                // Groups are sorted with FileAgeComparator(2). The day's time set below comes from
                // the first record after this sort.
                if(group.size() > 1) {
                    FileAgeComparator comparator = new FileAgeComparator(2);
                    if(group.size() > 1) {
                        Collections.sort(group, comparator);
                    }
                }

                ArrayList<StepItemBean> items = new ArrayList<>();
                Iterator<JLStepSyncBean> beanIterator = group.iterator();
                // The totals are int sums over every record in the date group.
                int totalDistance = 0;
                int totalCalorie = 0;
                int totalSteps = 0;
                while(beanIterator.hasNext()) {
                    JLStepSyncBean bean = beanIterator.next();
                    StepItemBean item = new StepItemBean();
                    item.setTimestamp(bean.getTime());
                    // Record time is in seconds, so it is multiplied by 1000 for Calendar. The
                    // index works out to the local hour of day: 14:35 gives (35 + 14 * 60) / 60 =
                    // 14.
                    long time = bean.getTime();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(1000 * time);
                    item.setIndex((calendar.get(12) + calendar.get(11) * 60) / 60);
                    item.setSteps(bean.getSteps());
                    item.setCalorie(bean.getCalorie());
                    item.setDistance(bean.getDistance());
                    items.add(item);
                    totalSteps += bean.getSteps();
                    totalCalorie += bean.getCalorie();
                    totalDistance += bean.getDistance();
                }

                StepSyncBean daySync = new StepSyncBean();
                daySync.setActivityDataInterval(60);
                // Each group is created together with its first record, so group.get(0) below has
                // a record to read.
                if(group.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }

                daySync.setTime(group.get(0).getTime());
                daySync.setDate(date);
                daySync.setTotalSteps(totalSteps);
                daySync.setTotalCalorie(totalCalorie);
                daySync.setTotalDistance(totalDistance);
                daySync.setItems(items);
                daySync.setItemCount(items.size());
                // One StepSyncBean is added per date, in the order the dates first appeared in the
                // result.
                daySteps.add(daySync);
            }
        }

        Iterator callbackIterator = this.syncService.getCallbacks().iterator();
        while(callbackIterator.hasNext()) {
            ((HealthDataSyncCallback)callbackIterator.next()).onSyncStep(daySteps);
        }

        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SyncJLDataService", "onFinish"});
        ((CallbackHandler) this.syncService.syncHandler.getValue()).removeCallbacksAndMessages(null);
        Iterator finishIterator = this.syncService.getCallbacks().iterator();
        while(finishIterator.hasNext()) {
            // Each callback receives progress 100 immediately before its onSyncFinish.
            HealthDataSyncCallback callback = (HealthDataSyncCallback) finishIterator.next();
            callback.onSyncProgress(100);
            callback.onSyncFinish();
        }
    }

    @Override
    public final void onSuccess() {
    }
}
