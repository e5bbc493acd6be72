/*
 * Receives the result of a blood-oxygen sync and passes the returned list to onSyncBo of each
 * HealthDataSyncCallback the DataSyncHandler keeps. Results and failures are logged at INFO level
 * under the sync service tag; onFail then passes this callback to DHBleSdk.INSTANCE.dispose, and
 * onSuccess does nothing.
 */
package app.ble.ring;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncBoCallback;

import app.util.AppLogger;

import java.util.Iterator;
import java.util.List;

public final class BloodOxygenSyncCallback implements SyncBoCallback {
    public final DataSyncHandler manager;

    public BloodOxygenSyncCallback(DataSyncHandler healthSyncService) {
        this.manager = healthSyncService;
    }

    @Override
    public void onResult(Object param) {
        List list = (List) param;
        // The size part reads null when the SDK gives no list, and that null list is still
        // forwarded to every callback.
        AppLogger.log(AppLogger.INFO, new Object[]{"SyncJLDataService", "\u8840\u6c27\u540c\u6b65\u6210\u529f " + (list != null ? Integer.valueOf(list.size()) : null)});
        Iterator<HealthDataSyncCallback> it = this.manager.getCallbacks().iterator();
        while (it.hasNext()) {
            HealthDataSyncCallback next = it.next();
            next.onSyncBo(list);
        }
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(int errorCode) {
        AppLogger.log(AppLogger.INFO, new Object[]{"SyncJLDataService", "\u8840\u6c27\u540c\u6b65\u5931\u8d25[" + errorCode + "]"});
        DHBleSdk.INSTANCE.dispose(this);
    }
}
