/*
 * Receives the result of a blood sugar history sync from the BLE SDK and passes the record list to
 * every callback registered with the DataSyncHandler. A failure is logged, and the SDK is then
 * asked to dispose of this callback; no registered callback hears about it. onSuccess does
 * nothing.
 */
package app.ble.ring;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncBloodSugarCallback;
import app.util.AppLogger;

import java.util.Iterator;
import java.util.List;

public final class BloodSugarSyncCallback implements SyncBloodSugarCallback {
    public final DataSyncHandler syncService;

    public BloodSugarSyncCallback(DataSyncHandler syncService) {
        super();
        this.syncService = syncService;
    }

    @Override
    public final void onFail(int code) {
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SyncJLDataService", "\u8840\u7cd6\u540c\u6b65\u5931\u8d25[" + code + "]"});
        DHBleSdk.INSTANCE.dispose(this);
    }

    @Override
    public final void onResult(Object result) {
        // The result is cast unchecked to List and handed on unchanged, so a non-list result
        // throws ClassCastException here.
        List records = ((List)result);
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SyncJLDataService", "\u8840\u7cd6\u540c\u6b65\u6210\u529f"});
        Iterator iterator = this.syncService.getCallbacks().iterator();
        while(iterator.hasNext()) {
            ((HealthDataSyncCallback)iterator.next()).onSyncBloodSugar(records);
        }
    }

    @Override
    public final void onSuccess() {
    }
}
