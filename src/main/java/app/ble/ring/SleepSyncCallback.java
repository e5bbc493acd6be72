/*
 * SDK callback for a sleep sync that turns the ring's flat list of timestamped sleep-state records
 * into sleep sessions and hands them to every HealthDataSyncCallback of its DataSyncHandler. A
 * model 17 record opens a session. Each following record closes a segment whose length and type
 * come from the record before it, and a model 34 record closes the session. The callback disposes
 * itself from the SDK on both success and failure.
 */
package app.ble.ring;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.sync.JLSleepSyncBean;
import com.example.blesdk.bean.sync.SleepItemBean;
import com.example.blesdk.bean.sync.SleepSyncBean;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncSleepJLCallback;

import app.util.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SleepSyncCallback implements SyncSleepJLCallback {
    public final DataSyncHandler syncService;

    public SleepSyncCallback(DataSyncHandler dataSyncHandler) {
        this.syncService = dataSyncHandler;
    }

    @Override // com.example.blesdk.blering.DeviceDataCallback
    public final void onFail(int i) {
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SyncJLDataService", "睡眠同步失败[" + i + "]"});
        DHBleSdk.INSTANCE.dispose(this);
        // The failure is passed to every listener as onSyncError with the same code.
        Iterator it = this.syncService.getCallbacks().iterator();
        while (it.hasNext()) {
            ((HealthDataSyncCallback) it.next()).onSyncError(i);
        }
    }

    @Override // com.example.blesdk.blering.DeviceDataCallback
    public final void onResult(Object obj) {
        List list = (List) obj;
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SyncJLDataService", "睡眠同步成功"});
        DHBleSdk.INSTANCE.dispose(this);
        // A null list reports nothing; an empty list still reports an empty session list.
        if (list != null) {
            ArrayList<SleepSyncBean> sessions = new ArrayList<>();
            if (!list.isEmpty()) {
                ArrayList<SleepItemBean> items = new ArrayList<>();
                int size = list.size();
                long asleepTime = 0L;
                // inSession and previous track the open session; previous is the record whose
                // state the next segment describes.
                boolean inSession = false;
                SleepSyncBean session = null;
                JLSleepSyncBean previous = null;
                for (int index = 0; index < size; index++) {
                    JLSleepSyncBean record = (JLSleepSyncBean) list.get(index);
                    int sleepModel = record.getSleepModel();
                    if (sleepModel != 17) {
                        // model 34 closes the current sleep session
                        if (sleepModel == 34) {
                            // A 34 with no open session or no earlier record only resets the state
                            // and adds nothing.
                            if (inSession && session != null && previous != null) {
                                SleepItemBean item = new SleepItemBean();
                                long duration = record.getTime() - previous.getTime();
                                long secondsPerMinute = 60;
                                // Segment length is the time gap divided by 60 and truncated, so a
                                // gap of 119 gives 1 and a gap under 60 gives 0.
                                item.setLen((int) (duration / secondsPerMinute));
                                int previousModel = previous.getSleepModel();
                                int sleepType;
                                // The state of the earlier record maps to a sleep type: 17 and 2
                                // give 1, 1 gives 2, 4 gives 3, and any other model gives 0.
                                if (previousModel != 17) {
                                    if (previousModel == 1) {
                                        sleepType = 2;
                                    } else if (previousModel != 2) {
                                        sleepType = previousModel != 4 ? 0 : 3;
                                    } else {
                                        sleepType = 1;
                                    }
                                } else {
                                    sleepType = 1;
                                }
                                item.setSleepType(sleepType);
                                item.setIsTemporary(previous.getIsTemporary());
                                // Zero-length segments are dropped.
                                if (item.getLen() > 0) {
                                    items.add(item);
                                }
                                // Worked example: 17 at 0, 1 at 600 and 34 at 1800 yield a
                                // 10-minute type 1 item and a 20-minute type 2 item, with asleep
                                // 0, awake and time 1800, and total 30.
                                session.setTime(record.getTime());
                                session.setAsleepTime(asleepTime);
                                session.setAwakeTime(record.getTime());
                                session.setTotalSleepTime((session.getAwakeTime() - session.getAsleepTime()) / secondsPerMinute);
                                session.setItemCount(items.size());
                                session.setItems(items);
                                // A session with no kept items is discarded.
                                if (!items.isEmpty()) {
                                    sessions.add(session);
                                }
                            }
                            inSession = false;
                            // Records after the close add no items until the next 17 opens a
                            // session.
                            previous = null;
                            continue;
                        }
                        // A record that is neither 17 nor 34 closes the segment begun by the
                        // previous record without closing the session; outside a session it only
                        // becomes the new previous.
                        if (inSession && session != null && previous != null) {
                            SleepItemBean item = new SleepItemBean();
                            item.setLen((int) ((record.getTime() - previous.getTime()) / 60));
                            int previousModel = previous.getSleepModel();
                            int sleepType;
                            if (previousModel != 17) {
                                if (previousModel == 1) {
                                    sleepType = 2;
                                } else if (previousModel != 2) {
                                    sleepType = previousModel != 4 ? 0 : 3;
                                } else {
                                    sleepType = 1;
                                }
                            } else {
                                sleepType = 1;
                            }
                            item.setSleepType(sleepType);
                            item.setIsTemporary(previous.getIsTemporary());
                            if (item.getLen() > 0) {
                                items.add(item);
                            }
                        }
                    } else {
                        // model 17 opens a new sleep session
                        session = new SleepSyncBean();
                        // A 17 met inside an open session replaces it, so that unclosed session
                        // and its items are never reported.
                        items = new ArrayList<>();
                        asleepTime = record.getTime();
                        inSession = true;
                    }
                    previous = record;
                }
            }
            Iterator it = this.syncService.getCallbacks().iterator();
            while (it.hasNext()) {
                ((HealthDataSyncCallback) it.next()).onSyncSleep(sessions);
            }
        }
    }

    @Override // com.example.blesdk.blering.DeviceDataCallback
    public final void onSuccess() {
    }
}
