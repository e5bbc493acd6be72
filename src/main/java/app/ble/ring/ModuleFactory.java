package app.ble.ring;

import app.function.ValueProvider;
import app.lang.FunctionBase;

/**
 * Builds one sync callback bound to owner. Index 0-10 selects a type, and any other index gives
 * SyncSyncCallback.
 */
public final class ModuleFactory extends FunctionBase implements ValueProvider {
    public final int index;
    public final DataSyncHandler owner;

    public ModuleFactory(DataSyncHandler owner, int index) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        DataSyncHandler owner = this.owner;
        switch (this.index) {
            case 0:
                return new TempSyncCallback(owner);
            case 1:
                return new SleepSyncCallback(owner);
            case 2:
                return new StepSyncCallback(owner);
            case 3:
                return new HealthSyncCallbackImpl(owner);
            case 4:
                return new DeviceSyncCallback(owner);
            case 5:
                return new HeartRateSyncCallback(owner);
            case 6:
                return new PressureSyncCallback(owner);
            case 7:
                return new AckCallback(owner);
            case 8:
                return new PushSyncCallback(owner);
            case 9:
                return new TrainingSyncCallback(owner);
            case 10:
                return new StepSyncCallback2(owner);
            // DataSyncHandler passes 11 to reach this branch.
            default:
                return new SyncSyncCallback(owner);
        }
    }
}
