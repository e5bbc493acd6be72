package app.ble.ring;

/**
 * Receives what a TL OTA transfer link reports (see TransferTask).
 */
public interface TransferListener {
    void report(int kind, int code);

    void notifyEvent(int kind, int value);

    void onStateChanged(int state, int detail);
}
