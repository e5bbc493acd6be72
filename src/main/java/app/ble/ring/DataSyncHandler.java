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
 * Holds sync callbacks that are created lazily. Each one is built by ModuleFactory only when its
 * field is first read.
 */
public final class DataSyncHandler implements HandlerCallback {

    public final SafeLazy syncTasks;
    public final SafeLazy scanTasks;
    public final SafeLazy pushTasks;
    public final SafeLazy ackTasks;

    public final SafeLazy healthTasks;
    public final SafeLazy sleepTasks;
    public final SafeLazy stepTasks;
    public final SafeLazy heartRateTasks;
    public final SafeLazy bloodOxygenTasks;
    public final SafeLazy temperatureTasks;
    public final SafeLazy stressTasks;
    public final SafeLazy deviceTasks;

    public final SafeLazy callbackList;

    public final List getCallbacks() {
        return (List) callbackList.getValue();
    }

    /**
     * Linear scan that stops at the first element equal to callback.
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
        // The index selects the callback type in ModuleFactory.invoke. 11 falls through to its
        // default, a CallbackHandler.
        this.syncTasks = new SafeLazy(new ModuleFactory(this, 11));
        this.scanTasks = new SafeLazy(new ModuleFactory(this, 9));
        this.pushTasks = new SafeLazy(new ModuleFactory(this, 8));
        this.ackTasks = new SafeLazy(new ModuleFactory(this, 7));

        this.healthTasks = new SafeLazy(new ModuleFactory(this, 3));
        this.sleepTasks = new SafeLazy(new ModuleFactory(this, 1));
        this.stepTasks = new SafeLazy(new ModuleFactory(this, 2));
        this.heartRateTasks = new SafeLazy(new ModuleFactory(this, 5));
        this.bloodOxygenTasks = new SafeLazy(new ModuleFactory(this, 10));
        this.temperatureTasks = new SafeLazy(new ModuleFactory(this, 0));
        this.stressTasks = new SafeLazy(new ModuleFactory(this,6));
        this.deviceTasks = new SafeLazy(new ModuleFactory(this, 4));

        this.callbackList = new SafeLazy(ObjectFactory.listFactory);
    }

    /**
     * Messages are ignored.
     */
    @Override
    public final void onMessage(Message msg) {
    }

    static {
        // config starts as UninitializedValue, and syncDataFactory fills it on first access.
        UnsafeLazy lazy = new UnsafeLazy();
        lazy.factory = ObjectFactory.syncDataFactory;
        lazy.value = UninitializedValue.INSTANCE;
        config = lazy;
    }

    public static final UnsafeLazy config;
}
