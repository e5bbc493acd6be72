/*
 * Receives the result of a blood-pressure sync and passes the record list to every
 * HealthDataSyncCallback that the DataSyncHandler returns from getCallbacks. On failure it only
 * logs the code and disposes itself through the SDK singleton, and onSuccess does nothing.
 */
package app.ble.ring;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.data.SyncBpCallback;

import java.util.Iterator;
import java.util.List;

import app.util.AppLogger;

public final class BloodPressureSyncListener implements SyncBpCallback {

   public final DataSyncHandler service;

   public BloodPressureSyncListener(DataSyncHandler service) {
      this.service = service;
   }

   public void onFail(int code) {
      Object[] logArgs = new Object[]{"SyncJLDataService", "血压同步失败[" + code + "]"};
      AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
      // Only the failure path disposes this listener. A successful result leaves it registered.
      DHBleSdk.INSTANCE.dispose(this);
   }

   public void onResult(Object result) {
      List list = (List)result;
      Integer size;
      // A null result is logged with a size of null and is still passed as null to each callback.
      if (list != null) {
         size = list.size();
      } else {
         size = null;
      }

      Object[] logArgs = new Object[]{"SyncJLDataService", "血压同步成功 " + size};
      AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
      // Every element of getCallbacks must be a HealthDataSyncCallback, or the cast below throws.
      Iterator iterator = this.service.getCallbacks().iterator();
      while (iterator.hasNext()) {
         ((HealthDataSyncCallback) iterator.next()).onSyncBp(list);
      }
   }

   public void onSuccess() {
   }
}
