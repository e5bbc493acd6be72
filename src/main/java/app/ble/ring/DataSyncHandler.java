/*
 * Gathers a fixed set of health-data sync callbacks. Each sits in a SafeLazy whose
 * SyncCallbackFactory gets this handler and an index. A lazily built callback list sits beside
 * them; getCallbacks exposes it and containsCallback searches it. onMessage ignores every message,
 * so the class does nothing as a HandlerCallback. A static UnsafeLazy, config, is prepared once
 * per class load with its own factory.
 */
package app.ble.ring;

import android.os.Message;

import app.util.SafeLazy;
import app.core.UninitializedValue;
import app.util.UnsafeLazy;
import app.lang.NullCheckHelper;

import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.rwbaselibrary.HandlerCallback;

import java.util.Iterator;
import java.util.List;

/**
 * Holds sync callbacks that are created lazily. Each one is built by SyncCallbackFactory only when its
 * field is first read.
 */
public final class DataSyncHandler implements HandlerCallback {

    public final SafeLazy syncHandler;
    public final SafeLazy activityDayCallback;
    public final SafeLazy stepCallback;
    public final SafeLazy sleepCallback;

    public final SafeLazy heartRateCallback;
    public final SafeLazy bloodOxygenCallback;
    public final SafeLazy bloodPressureCallback;
    public final SafeLazy muslimCountCallback;
    public final SafeLazy temperatureCallback;
    public final SafeLazy bloodSugarCallback;
    public final SafeLazy pressureCallback;
    public final SafeLazy hrvCallback;

    public final SafeLazy callbackList;

    /**
     * The cast assumes the value that ObjectFactory.listFactory supplies through callbackList is a
     * List.
     */
    public final List getCallbacks() {
        return (List) callbackList.getValue();
    }

    /**
     * Scans the list until NullCheckHelper.areEqual matches, leaving found null when the iterator
     * runs out, then reports whether found is non-null. A null callback is therefore never
     * reported as present, even when the list holds a null entry.
     */
    public final boolean containsCallback(HealthDataSyncCallback callback) {
        Iterator iterator = getCallbacks().iterator();
        Object found;
        do {
            if (!iterator.hasNext()) {
                found = null;
                break;
            }
            found = iterator.next();
        } while (!NullCheckHelper.areEqual((HealthDataSyncCallback) found, callback));
        return (HealthDataSyncCallback) found != null;
    }

    public DataSyncHandler() {
        // The index selects the callback type in SyncCallbackFactory.invoke. 11 falls through to its
        // default, a CallbackHandler.
        this.syncHandler = new SafeLazy(new SyncCallbackFactory(this, 11));
        this.activityDayCallback = new SafeLazy(new SyncCallbackFactory(this, 9));
        this.stepCallback = new SafeLazy(new SyncCallbackFactory(this, 8));
        this.sleepCallback = new SafeLazy(new SyncCallbackFactory(this, 7));

        this.heartRateCallback = new SafeLazy(new SyncCallbackFactory(this, 3));
        this.bloodOxygenCallback = new SafeLazy(new SyncCallbackFactory(this, 1));
        this.bloodPressureCallback = new SafeLazy(new SyncCallbackFactory(this, 2));
        this.muslimCountCallback = new SafeLazy(new SyncCallbackFactory(this, 5));
        this.temperatureCallback = new SafeLazy(new SyncCallbackFactory(this, 10));
        this.bloodSugarCallback = new SafeLazy(new SyncCallbackFactory(this, 0));
        this.pressureCallback = new SafeLazy(new SyncCallbackFactory(this,6));
        this.hrvCallback = new SafeLazy(new SyncCallbackFactory(this, 4));

        this.callbackList = new SafeLazy(ObjectFactory.listFactory);
    }

    @Override
    public final void onMessage(Message msg) {
    }

    static {
        // The static final config may be assigned in this block before its textual declaration
        // below. Its value starts as the UninitializedValue.INSTANCE marker rather than a result
        // of syncDataFactory.
        UnsafeLazy lazy = new UnsafeLazy();
        lazy.factory = ObjectFactory.syncDataFactory;
        lazy.value = UninitializedValue.INSTANCE;
        config = lazy;
    }

    public static final UnsafeLazy config;
}
