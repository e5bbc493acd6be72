package app.ble.ring;

public enum TransferStatus {
    REPORT_FROM_DEVICE,
    REFUSED_BY_DEVICE,
    TIMEOUT_RECEIVE_RESPONSE,
    DATA_READER_ERROR;

    /**
     * Starts at 0 for every constant, since the constructor leaves it unset.
     */
    public byte code;

    TransferStatus() {
    }
}
