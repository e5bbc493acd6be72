package app.ble.ring;

/**
 * The TL OTA transfer link: ties an OTA session (sessionRef) to the protocol handler that talks to
 * the ring and hands what the handler reports on to the listener. OtaManager.endOta clears
 * listener and callback, so a finished OTA hears nothing more.
 */
public final class TransferTask {
    public SessionRef sessionRef;
    public OtaPacketCallback callback;
    public TransferListener listener;
    public BleProtocolHandler handler;

    /** kind 7 is an error with its code. */
    public final void report(int kind, int code) {
        TransferListener transferListener = this.listener;
        if (transferListener != null) {
            transferListener.report(kind, code);
        }
    }

    /** kind 2 is the progress in percent. */
    public final void notifyEvent(int kind, int value) {
        TransferListener transferListener = this.listener;
        if (transferListener != null) {
            transferListener.notifyEvent(kind, value);
        }
    }

    public final void onStateChanged(int state, int detail) {
        TransferListener transferListener = this.listener;
        if (transferListener != null) {
            transferListener.onStateChanged(state, detail);
        }
    }
}
