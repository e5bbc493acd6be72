/*
 * A no-argument ValueProvider that builds a new object bound to owner, with the kind fixed by
 * index. Each invoke returns a fresh instance, so a caller that needs one shared callback must
 * keep the first result.
 */
package app.ble.ring;

import app.function.ValueProvider;
import app.lang.FunctionBase;

/**
 * Builds one sync callback bound to owner. Index 0-10 selects a type, and any other index gives
 * the CallbackHandler of owner.
 */
public final class SyncCallbackFactory extends FunctionBase implements ValueProvider {
    public final int index;
    public final DataSyncHandler owner;

    public SyncCallbackFactory(DataSyncHandler owner, int index) {
        // Arity 0 matches invoke, which takes no arguments.
        super(0);
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        DataSyncHandler owner = this.owner;
        // index is fixed at construction, so one factory always builds the same kind. For example,
        // index 7 gives a SleepSyncCallback, while 12 or -1 fall to the default branch.
        switch (this.index) {
            case 0:
                return new BloodSugarSyncCallback(owner);
            case 1:
                return new BloodOxygenSyncCallback(owner);
            case 2:
                return new BloodPressureSyncListener(owner);
            case 3:
                return new HeartRateSyncCallback(owner);
            case 4:
                return new HrvSyncCallback(owner);
            case 5:
                return new MuslimCountSyncCallback(owner);
            case 6:
                return new PressureSyncCallback(owner);
            case 7:
                return new SleepSyncCallback(owner);
            case 8:
                return new StepSyncCallback(owner);
            case 9:
                return new ActivityDaySyncCallback(owner);
            case 10:
                return new TempSyncCallback(owner);
            // DataSyncHandler passes 11 to reach this branch.
            default:
                return new CallbackHandler(owner);
        }
    }
}
