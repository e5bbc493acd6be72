package app.ble.ring;

/**
 * Mode 0 moves the session to state 7. Other modes send command 0 for the session type, then move
 * to state 6.
 */
public final class ReleaseTask implements Runnable {
    public final int mode;
    public final MeasurementSession owner;

    public ReleaseTask(MeasurementSession session, int mode) {
        this.mode = mode;
        this.owner = session;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (owner != null) {
                    owner.updateState(7, false);
                }
                return;
            default:
                // The default mode requires a non-null owner.
                int[] codes = MeasurementCommands.codes;
                MeasurementCommands.send(owner.type, 0);
                owner.updateState(6, false);
                return;
        }
    }
}
