/*
 * Receives the outcome of an HRV sync from the SDK. A failure is logged with its code, and this
 * callback is disposed through DHBleSdk. A result list is logged with its size and handed to each
 * HealthDataSyncCallback that the host returns.
 */
package app.ble.ring;

import app.util.AppLogger;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncHrvCallback;

import java.util.Iterator;
import java.util.List;

public final class HrvSyncCallback implements SyncHrvCallback {
    public final DataSyncHandler host;

    public HrvSyncCallback(DataSyncHandler host_) {
        host = host_;
    }

    @Override
    public final void onFail(int n) {
        Object[] objects = new Object[]{"SyncJLDataService", "HRV同步失败[" + n + "]"};
        AppLogger.log(AppLogger.LEVEL_DEBUG, objects);
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public final void onResult(Object object) {
        List list = (List)object;
        // A null list logs null as its size and is still passed on to every listener.
        Object[] objectArray = new Object[]{"SyncJLDataService", new StringBuilder("HRV同步成功 ").append(list != null ? Integer.valueOf(list.size()) : null).toString()};
        AppLogger.log(AppLogger.LEVEL_DEBUG, objectArray);
        Iterator iterator = host.getCallbacks().iterator();
        while (iterator.hasNext()) {
            ((HealthDataSyncCallback)iterator.next()).onSyncHrv(list);
        }
    }

    @Override
    public final void onSuccess() {
    }
}
