/*
 * Receives the result of a step-data sync from the SDK and fans the returned list out to every
 * HealthDataSyncCallback that the owning DataSyncHandler holds. A failure is only logged with its
 * code; both a failure and a result pass this callback to DHBleSdk.INSTANCE.dispose, while
 * onSuccess only writes an error-level log line.
 */
package app.ble.ring;

import android.util.Log;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncStepJL2Callback;

import app.util.AppLogger;

import java.util.Iterator;
import java.util.List;

// 健康数据
public final class ActivityDaySyncCallback implements SyncStepJL2Callback {
    public final DataSyncHandler owner;

    public ActivityDaySyncCallback(DataSyncHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onFail(int code) {
        Object[] logArgs = {"SyncJLDataService", "步数杰里2同步失败[" + code + "]"};
        AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public final void onResult(Object arg1) {
        List list = (List) arg1;
        // A null list is logged with size null and is still forwarded to each callback's
        // onSyncStep as null.
        Object[] logArgs = {"SyncJLDataService", "步数杰里2同步成功 size " + (list != null ? Integer.valueOf(list.size()) : null)};
        AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
        DHBleSdk.INSTANCE.dispose(this);
        Iterator iterator = this.owner.getCallbacks().iterator();
        while (iterator.hasNext()) {
            ((HealthDataSyncCallback) iterator.next()).onSyncStep(list);
        }
    }

    @Override
    public final void onSuccess() {
        Log.e("SyncJLDataService", "stepJL2Callback onSuccess");
    }
}
