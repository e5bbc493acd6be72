package app.ble.ring;

/**
 * Whether the TL OTA link is paired with the ring.
 */
public final class PairingState {
    public boolean paired;
}
