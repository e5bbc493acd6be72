/*
 * Runnable that reports a device version: mode 0 passes it to the owner's host as event 2, and any
 * other mode only writes it to the debug log, and only while the host has a callback set.
 */
package app.ble.ring;

import app.util.AppLogger;

public final class ErrorLogTask implements Runnable {
    public final int mode;
    public final BleProtocolHandler owner;
    public final int version;

    public ErrorLogTask(BleProtocolHandler owner, int version, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.version = version;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.host.notifyEvent(2, this.version);
                return;
            default:
                if (this.owner.host.callback != null) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"", AppLogger.concat(this.version, "device version=")});
                    return;
                }
                return;
        }
    }
}
