/*
 * SDK callback for a pressure data sync that passes a successful result to every
 * HealthDataSyncCallback registered on its DataSyncHandler.
 */
package app.ble.ring;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncPressureCallback;

import app.util.AppLogger;

import java.util.Iterator;
import java.util.List;

public final class PressureSyncCallback implements SyncPressureCallback {
    public final DataSyncHandler syncService;

    public PressureSyncCallback(DataSyncHandler dataSyncHandler) {
        this.syncService = dataSyncHandler;
    }

    @Override // com.example.blesdk.blering.DeviceDataCallback
    public final void onFail(int i) {
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SyncJLDataService", "压力同步失败[" + i + "]"});
        // On failure the callback is disposed from the SDK, and no registered listener is told of
        // the error.
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override // com.example.blesdk.blering.DeviceDataCallback
    public final void onResult(Object obj) {
        // The result is cast to a List and passed on unchanged; this path does not dispose the
        // callback.
        List list = (List) obj;
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SyncJLDataService", "压力同步成功"});
        Iterator it = this.syncService.getCallbacks().iterator();
        while (it.hasNext()) {
            ((HealthDataSyncCallback) it.next()).onSyncPressure(list);
        }
    }

    @Override // com.example.blesdk.blering.DeviceDataCallback
    public final void onSuccess() {
    }
}
