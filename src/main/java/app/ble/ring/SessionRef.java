/*
 * Pairs an OTA session with the transfer task linked to it; sendPacket reads both fields.
 */
package app.ble.ring;

public final class SessionRef {
    public final OtaSession session;
    public final TransferTask link;

    public SessionRef(OtaSession session, TransferTask link) {
        this.session = session;
        this.link = link;
    }
}
