/*
 * Receives the outcome of a Muslim count sync. On failure it logs the code and disposes itself
 * through DHBleSdk. On a result it logs success and forwards the list, which may be null, to each
 * HealthDataSyncCallback the host returns.
 */
package app.ble.ring;

import app.util.AppLogger;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncMuslimCountCallback;

import java.util.Iterator;
import java.util.List;

public final class MuslimCountSyncCallback implements SyncMuslimCountCallback {
    public final DataSyncHandler host;

    public MuslimCountSyncCallback(DataSyncHandler host_) {
        host = host_;
    }

    @Override
    public final void onFail(int n) {
        Object[] objectArray = new Object[]{"SyncJLDataService", "Muslim计数同步失败[" + n + "]"};
        AppLogger.log(AppLogger.LEVEL_DEBUG, objectArray);
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public final void onResult(Object object) {
        List list = (List)object;
        Object[] objectArray = new Object[]{"SyncJLDataService", "MUSLIM计数同步成功"};
        AppLogger.log(AppLogger.LEVEL_DEBUG, objectArray);
        Iterator iterator = host.getCallbacks().iterator();
        while (iterator.hasNext()) {
            ((HealthDataSyncCallback)iterator.next()).onSyncMuslimCount(list);
        }
    }

    /**
     * Left empty; forwarding happens only in onResult, and cleanup only in onFail.
     */
    @Override
    public final void onSuccess() {
    }
}
