/*
 * Handles one battery query whose answer is shared by every caller queued on the plugin. The
 * plugin's powerLock guards powerCallback, powerTimeout and powerWaiters. Only the callback still
 * registered as powerCallback may take the waiters, cancel the pending timeout task and reply, so
 * a superseded callback returns without replying. Failures and empty results go to the plugin's
 * failPowerQuery.
 */
package app.ble.callback;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.PowerBean;
import com.example.blesdk.callback.data.PowerCallback;

import app.ble.ring.BleWorkerTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PowerQueryCallback implements PowerCallback {

    public final RingBlePlugin plugin;

    public PowerQueryCallback(RingBlePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onResult(Object object) {
        PowerBean bean = (PowerBean) object;
        if (bean == null) {
            plugin.failPowerQuery(this, -2, "getPower returned no data");
            return;
        }
        int power = bean.getPower();
        // Only powerStatus 1 counts as charging.
        boolean charging = bean.getPowerStatus() == 1;
        BleWorkerTask pendingWatchdog;
        List<ResultSender> waiters;
        // only the current query may answer the waiting callers
        synchronized (plugin.powerLock) {
            if (plugin.powerCallback != this) {
                return;
            }
            plugin.powerCallback = null;
            pendingWatchdog = plugin.powerTimeout;
            plugin.powerTimeout = null;
            // Waiters are copied and cleared inside the lock and answered outside it, so a query
            // started meanwhile begins with an empty waiter list.
            waiters = new ArrayList<>(plugin.powerWaiters);
            plugin.powerWaiters.clear();
        }
        if (pendingWatchdog != null) {
            // Removing the timeout task from the main handler keeps it from running after the
            // waiters have been answered.
            plugin.mainHandler.removeCallbacks(pendingWatchdog);
        }
        DHBleSdk.INSTANCE.dispose(this);
        for (ResultSender sender : waiters) {
            HashMap<String, Object> map = RingBlePlugin.newResultMap();
            map.put("power", power);
            map.put("charging", charging);
            sender.success(map);
        }
    }

    @Override
    public final void onFail(int code) {
        this.plugin.failPowerQuery(this, code, "getPower failed");
    }
}
