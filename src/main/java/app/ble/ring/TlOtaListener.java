package app.ble.ring;

import com.example.blesdk.callback.BlePassthroughCallback;

import java.util.Arrays;

/**
 * Kind 6 is the TL OTA listener of one OTA session (target): it hears the passthrough channel
 * the OTA registered and what the transfer link reports. Any other kind only holds target, as
 * the firmware image a BufferReader serves.
 */
public final class TlOtaListener implements BlePassthroughCallback, TransferListener {
    public final int kind;
    public final Object target;

    public TlOtaListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The channel is open: the session gets its transfer link, reading the loaded image, and the
     * ring is asked for its transfer parameters.
     */
    @Override
    public void onReady(long handle) {
        if (this.kind != 6) {
            return;
        }
        OtaSession session = (OtaSession) this.target;
        if (OtaManager.currentOta != session || session.requestId != handle || session.link != null) {
            return;
        }
        TransferTask link = new TransferTask();
        link.sessionRef = new SessionRef(session, link);
        link.listener = this;
        BleProtocolHandler handler = new BleProtocolHandler(link);
        BufferReader reader = new BufferReader(new TlOtaListener(0, session.data));
        reader.length = session.size;
        handler.transfer = reader;
        handler.connected = true;
        link.handler = handler;
        session.link = link;
        handler.mainHandler.post(new ProtocolTask(handler, 0));
    }

    @Override
    public void onUnavailable(long handle, String reason) {
        if (this.kind == 6 && ((OtaSession) this.target).requestId == handle) {
            RingGattManager.log("tl_ota_channel_unavailable reason=" + reason);
            OtaManager.failOta((OtaSession) this.target, 8456);
        }
    }

    /**
     * A notification is an opcode and a sequence byte, then replies of [type][length][value], the
     * shape of the "get all info" request; each reply goes to the protocol handler and any reply
     * stops its response timeout. A type 2 reply asks for the block at its position: it is sent,
     * or, asked for past the end of the image, the update is finished.
     */
    @Override
    public void onData(long handle, byte[] data) {
        if (this.kind == 6 && ((OtaSession) this.target).requestId == handle) {
            RingGattManager.log("tl_ota_notify size=" + data.length);
            OtaSession session = (OtaSession) this.target;
            TransferTask link = session.link;
            if (link == null) {
                return;
            }
            BleProtocolHandler handler = link.handler;
            handler.cancelTimeouts();
            boolean asked = false;
            int pos = 2;
            while (pos + 2 <= data.length && pos + 2 + (data[pos + 1] & 0xFF) <= data.length) {
                int end = pos + 2 + (data[pos + 1] & 0xFF);
                handler.handleReply(data[pos], Arrays.copyOfRange(data, pos + 2, end));
                asked |= data[pos] == 2;
                pos = end;
            }
            if (!asked) {
                return;
            }
            if (handler.transfer.position < handler.transfer.length) {
                handler.sendNextChunk();
                return;
            }
            handler.finished = true;
            if (OtaManager.endOta(session)) {
                session.callback.onFinish();
            }
        }
    }

    @Override
    public void onDisconnected(long handle) {
        if (this.kind == 6 && ((OtaSession) this.target).requestId == handle) {
            OtaManager.failOta((OtaSession) this.target, 8456);
        }
    }

    /** kind 7: the transfer failed with code. */
    @Override
    public void report(int kind, int code) {
        if (kind == 7) {
            OtaManager.failOta((OtaSession) this.target, code);
        }
    }

    /** kind 2: progress in percent. */
    @Override
    public void notifyEvent(int kind, int value) {
        OtaSession session = (OtaSession) this.target;
        if (kind == 2 && OtaManager.currentOta == session) {
            session.callback.onProgress(value / 100.0F);
        }
    }

    /** State 7 is a failure whose detail is the error code. */
    @Override
    public void onStateChanged(int state, int detail) {
        if (state == 7) {
            OtaManager.failOta((OtaSession) this.target, detail);
        }
    }
}
