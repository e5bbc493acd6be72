/*
 * Runs one deferred step of a BleProtocolHandler, chosen by mode. Mode 0 marks the handler
 * aborted, sends a fixed 10-byte packet, then arms a timeout. Mode 1 reports a response timeout if
 * the exchange is unfinished and still connected. Modes 2 and 3 read one of the host handler's
 * flags when a listener is set.
 */
package app.ble.ring;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class ProtocolTask implements Runnable {
    public final int mode;
    public final BleProtocolHandler owner;

    public ProtocolTask(BleProtocolHandler owner_, int mode) {
        this.mode = mode;
        owner = owner_;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                owner.aborted = true;
                SequenceCounter seq = owner.sequence;
                seq.getClass();
                ByteArrayOutputStream packet = new ByteArrayOutputStream();
                packet.write(146);
                // The second byte is the sequence index, post-incremented so the next packet gets
                // the next value. write keeps only its low 8 bits.
                packet.write(seq.index++);
                // Four two-byte pairs follow, each a value then a zero, giving 2 + 8 = 10 bytes.
                // The catch is needed because write(byte[]) is declared to throw IOException.
                try {
                    ByteBuffer bb = ByteBuffer.allocate(2);
                    bb.put((byte)1);
                    bb.put((byte)0);
                    packet.write(bb.array());
                    bb = ByteBuffer.allocate(2);
                    bb.put((byte)3);
                    bb.put((byte)0);
                    packet.write(bb.array());
                    bb = ByteBuffer.allocate(2);
                    bb.put((byte)4);
                    bb.put((byte)0);
                    packet.write(bb.array());
                    bb = ByteBuffer.allocate(2);
                    bb.put((byte)6);
                    bb.put((byte)0);
                    packet.write(bb.array());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                owner.sendPacket(packet.toByteArray());
                // The timeout is armed only after the packet has been handed to sendPacket.
                owner.scheduleTimeout();
                return;
            case 1:
                // Skipped once the exchange has finished. The connected flag is then read under
                // the owner's monitor before reporting TIMEOUT_RECEIVE_RESPONSE.
                if (owner.finished) return;
                synchronized (owner) {
                    if (owner.connected) {
                        owner.reportError(TransferStatus.TIMEOUT_RECEIVE_RESPONSE);
                    }
                }
                return;
            case 2: {
                TransferTask task = owner.host;
                if (task.listener != null) {
                    Boolean lastResult = task.handler.stepEnabled;
                }
                return;
            }
            default: {
                TransferTask task = owner.host;
                if (task.listener != null) {
                    Boolean lastResult = task.handler.tempEnabled;
                }
                return;
            }
        }
    }

    public ProtocolTask(BleProtocolHandler owner_, boolean lenient, int mode) {
        this.mode = mode;
        owner = owner_;
    }
}
