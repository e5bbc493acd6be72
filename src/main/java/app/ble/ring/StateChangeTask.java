/*
 * Reports a fixed state change to the owning TransferTask, with the mode picking the two values
 * passed to onStateChanged. The default mode chooses 6 when the handler's pairing state is paired,
 * and 5 otherwise.
 */
package app.ble.ring;

public final class StateChangeTask implements Runnable {
    public final int mode;
    public final TransferTask owner;

    public StateChangeTask(TransferTask owner, int mode)  {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.owner.onStateChanged(1, 0);
                return;

            case 1:
                this.owner.onStateChanged(0, 0);
                return;

            case 2:
                // The only mode that passes a nonzero second argument.
                this.owner.onStateChanged(7, 4100);
                return;

            case 3:
                this.owner.onStateChanged(4, 0);
                return;

            case 4:
                this.owner.onStateChanged(3, 0);
                return;

            default:
                TransferTask tt = this.owner;
                BleProtocolHandler bph = tt.handler;
                PairingState ps = bph.pairingState;
                // Example: ps.paired true gives onStateChanged(6, 0), and false gives
                // onStateChanged(5, 0).
                int i = 5;
                if (ps.paired) {
                    i = 6;
                }
                tt.onStateChanged(i, 0);
                return;
        }
    }
}
