package app.ble.ring;

/**
 * Mode 0 finishes the session with code 7. Other modes send command 0 for the session type, then
 * finish it with code 6.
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
                    owner.finish(7, false);
                }
                return;
            default:
                // The default mode requires a non-null owner.
                ControlCmds.sendControlHealthData(owner.type, 0);
                owner.finish(6, false);
                return;
        }
    }
}
