/*
 * Fails an OTA session when its timer fires: type 0, the load timeout, fails it with 8451, and any
 * other type fails it with 8453. Nothing happens if the session is no longer
 * OtaManager.currentOta, so a late timer cannot end a newer transfer.
 */
package app.ble.ring;

public final class OtaTimeoutTask implements Runnable {
    public final int type;
    public final OtaSession session;

    public OtaTimeoutTask(OtaSession session, int type) {
        this.type = type;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                if (OtaManager.currentOta == session) {
                    OtaManager.failOta(session, 8451);
                }
                break;
            }
            default: {
                if (OtaManager.currentOta == session) {
                    OtaManager.failOta(session, 8453);
                }
                break;
            }
        }
    }
}
