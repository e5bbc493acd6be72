/*
 * Receives heart-rate sync outcomes from the SDK. Each result is fanned out to every
 * HealthDataSyncCallback that the owning DataSyncHandler returns. A failure is logged and this
 * callback is disposed, and success alone does nothing.
 */
package app.ble.ring;

import android.util.Log;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncHeartRateCallback;

import app.util.AppLogger;

import java.util.Iterator;
import java.util.List;

public final class HeartRateSyncCallback implements SyncHeartRateCallback {
    public final DataSyncHandler owner;

    public HeartRateSyncCallback(DataSyncHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onFail(int code) {
        AppLogger.e(AppLogger.INSTANCE, new Object[]{"SyncJLDataService", "心率同步失败[" + code + "]"});
        // Only the failure path passes this callback to the SDK's dispose.
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        Log.e("RWSDK",
                new StringBuilder("onResult hr ").append(list != null ? Integer.valueOf(list.size()) : null).toString());
        // The list goes unchanged to each callback, even when it is null; a null list is logged as
        // size null rather than rejected.
        Iterator iterator = this.owner.getCallbacks().iterator();

        while (iterator.hasNext()) {
            ((HealthDataSyncCallback) iterator.next()).onSyncHr(list);
        }

    }


    @Override
    public final void onSuccess() {
    }
}
