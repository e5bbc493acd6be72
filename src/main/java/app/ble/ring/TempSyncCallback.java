/*
 * Receives the outcome of a temperature sync from the ring SDK. A failure is logged with its code
 * and this callback is disposed from DHBleSdk. A result list is logged and passed to each
 * HealthDataSyncCallback that the owning DataSyncHandler returns from getCallbacks. onSuccess does
 * nothing.
 */
package app.ble.ring;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncTempCallback;

import app.util.AppLogger;

import java.util.Iterator;
import java.util.List;

// 同步温度
public final class TempSyncCallback implements SyncTempCallback {
    public final DataSyncHandler owner;

    public TempSyncCallback(DataSyncHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void onFail(int code) {
        Object[] logArgs = {"SyncJLDataService", "体温同步失败[" + code + "]"};
        AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public final void onResult(Object result) {
        // The result is cast straight to List and given to every callback as the same list object.
        List list = (List) result;
        Object[] logArgs = {"SyncJLDataService", "体温同步成功"};
        AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
        Iterator i = this.owner.getCallbacks().iterator();
        while (i.hasNext()) {
            ((HealthDataSyncCallback) i.next()).onSyncTemp(list);
        }
    }

    @Override
    public final void onSuccess() {
    }
}
