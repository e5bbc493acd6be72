/*
 * Runs the sending side of a chunked BLE transfer. handleReply parses typed replies from the
 * device and stores the transfer window they carry. sendNextChunk frames the next block of the
 * BufferReader and passes it to sendPacket, which turns it into a GATT write only while its OTA
 * session is still current. Results and progress are posted to the main looper, and timeouts use a
 * separate handler. reportError queues a failure report and then resets the handler's state.
 */
package app.ble.ring;

import android.os.Handler;
import android.os.Looper;

import app.util.AppLogger;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class BleProtocolHandler {
    /**
     * host and owner are both set to the constructor argument. sendPacket reaches the session
     * through owner, and the status report built by reportError goes through host.
     */
    public final TransferTask host;
    public final Handler mainHandler;
    public final SequenceCounter sequence;
    /**
     * Kept apart from mainHandler, which is on the same looper, because
     * removeCallbacksAndMessages(null) in cancelTimeouts clears everything queued on this handler.
     * A shared handler would also drop queued replies and progress.
     */
    public final Handler timeoutHandler;
    public final TransferTask owner;
    public boolean busy;
    public boolean connected;
    public boolean finished;
    /**
     * Must be set before a type 2 reply or sendNextChunk, since both dereference it without a
     * check; reset accepts null.
     */
    public BufferReader transfer;
    public int chunkSize;
    public int mtu;
    public boolean aborted;
    /**
     * Stay null until a type 3 or type 4 reply arrives, so null means "no answer yet" rather than
     * false.
     */
    public Boolean tempEnabled;
    public Boolean stepEnabled;
    public final PairingState pairingState = new PairingState();

    public BleProtocolHandler(TransferTask host) {
        this.chunkSize = 4096;
        this.mtu = 240;

        this.connected = false;
        this.finished = false;

        this.tempEnabled = null;
        this.stepEnabled = null;
        this.aborted = false;
        this.host = host;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        SequenceCounter o = new SequenceCounter();
        o.index = 0;
        this.sequence = o;
        this.owner = host;
    }

    public final void cancelTimeouts() {
        this.timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A reply is dropped with no effect when its type is not 1, 2, 3, 4 or 6, or when its payload
     * length differs from the one expected for that type. Multi-byte values are read
     * little-endian.
     */
    public final void handleReply(byte type, byte[] payload) {
        boolean enabled = false;
        // Hex dump of the payload; the result is not used
        char[] hexChars = HexConstants.HEX_DIGITS;
        char[] chars = new char[payload.length * 3];
        for (int i = 0; i < payload.length; ++i) {
            byte b = payload[i];
            int k = (b & 0xFF) >>> 4;
            int l = b & 15;
            int m = i * 3;
            char[] charsHex = HexConstants.HEX_DIGITS;
            chars[m] = charsHex[k];
            chars[m + 1] = charsHex[l];
            chars[m + 2] = ' ';
        }
        new String(chars);
        Handler h = this.mainHandler;
        switch (type) {
            case 1:
                if (payload.length == 2) {
                    // getShort sign-extends, so payload {0x05, 0x01} gives 261 and {0xFF, 0xFF}
                    // gives -1.
                    int errCode = (int)ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    h.post(new ErrorLogTask(this, errCode, 1));
                }
                break;
            case 2:
                // The 11 bytes are a 4-byte position, a 4-byte chunk size, a 2-byte MTU and a
                // 1-byte flag. Each window value goes into both this handler and the reader.
                if (payload.length == 11) {
                    ByteBuffer buff = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
                    this.transfer.position = buff.getInt();
                    int chunk = this.chunkSize = buff.getInt();
                    this.transfer.limit = chunk;
                    short maxChunk = (short) (this.mtu = buff.getShort());
                    this.transfer.maxChunk = maxChunk;
                    if (buff.get() == 1) enabled = true;
                    this.busy = enabled;
                }
                break;
            case 3:
                if (payload.length == 2) {
                    short shortVal = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    // Only bit 0 counts: 0x0003 enables and 0x0002 disables.
                    if ((shortVal & 1) != 0) enabled = true;
                    this.tempEnabled = enabled;
                    h.post(new ProtocolTask(this, enabled, 3));
                }
                break;
            case 4:
                if (payload.length == 2) {
                    short shortVal = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getShort();
                    if ((shortVal & 1) != 0) enabled = true;
                    this.stepEnabled = enabled;
                    h.post(new ProtocolTask(this, enabled, 2));
                }
                break;
            case 6:
                if (payload.length == 1) {
                    byte b = payload[0];
                    if (b == 1) h.post(new TimeoutRunnable(this, true));
                    else if (b == 0) h.post(new TimeoutRunnable(this, false));
                }
                break;
        }
    }

    public final void sendPacket(byte[] packet) {
        // Packets are dropped silently once finished is set, when no session is linked, or when
        // the linked session is no longer OtaManager.currentOta.
        if (this.finished) return;
        SessionRef ref = this.owner.sessionRef;
        if (ref == null) return;
        OtaSession session = ref.session;
        TransferTask callback = ref.link;
        if (OtaManager.currentOta != session) return;
        int maxLen = RingGattManager.payloadSize;
        // An oversized packet is not split; the whole OTA fails with code 8454.
        if (packet.length > maxLen) {
            Object[] logArgs = {"TlOta", "packet_too_large bytes=" + packet.length + " max=" + maxLen};
            AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
            OtaManager.failOta(session, 8454);
            return;
        }
        long reqId = session.requestId;
        OtaPacketCallback cb = new OtaPacketCallback(session, callback);
        // The write runs later from a posted task, so it gets its own copy and later changes to
        // the caller's array cannot reach it.
        byte[] copy = Arrays.copyOf(packet, packet.length);
        RingGattManager.mainHandler.post(new GattWriteTask(reqId, copy, cb));
    }

    public final void reportError(TransferStatus status) {
        // The report is only queued, while reset runs at once. When this is called on the main
        // thread, the report is therefore handled after the state is already cleared.
        BleWorkerTask task = new BleWorkerTask(3, this, status);
        this.mainHandler.post(task);
        this.reset();
    }

    public final void reset() {
        synchronized (this) {
            this.busy = false;
            this.connected = false;
            this.finished = false;
            this.aborted = false;
            this.cancelTimeouts();
            this.sequence.index = 0;
            BufferReader reader = this.transfer;
            if (reader != null) {
                reader.position = 0;
                reader.offset = 0;
                reader.maxChunk = 20;
                reader.limit = -1;
            }
        }
    }

    public final void sendNextChunk() {
        BufferReader reader = this.transfer;
        int read = reader.position;
        int length = reader.length;
        int remaining = length - read;
        int limit = reader.limit;
        int chunkLen;
        // Example: length 10000, position 4096 and limit 4096 give remaining 5904 and chunkLen
        // 4096. With limit -1, which reset sets, chunkLen would be 5904 and offset is left as it
        // was.
        if (limit == -1) {
            chunkLen = remaining;
        } else {
            chunkLen = Math.min(remaining, limit);
            reader.offset = reader.position;
        }

        SequenceCounter seq = this.sequence;
        // 10-byte header: marker, sequence number, offset, chunk length
        ByteBuffer buff = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN);
        // -96 is 0xA0 as a signed byte. The sequence value is taken and then incremented, so the
        // first packet after reset carries 0. The position written is the one read before the
        // chunk is consumed.
        buff.put((byte)-96);
        buff.put(seq.index++);
        buff.putInt(read);
        buff.putInt(chunkLen);
        byte[] header = buff.array();
        int headerLen = header.length;

        try {
            // readChunk is given the header length, and the bytes it returns follow the header in
            // a single packet.
            byte[] data = this.transfer.readChunk(headerLen);
            byte[] combined = new byte[data.length + headerLen];
            System.arraycopy(header, 0, combined, 0, headerLen);
            System.arraycopy(data, 0, combined, headerLen, data.length);
            this.sendPacket(combined);
        } catch (IOException e) {
            e.printStackTrace();
            // DATA_READER_ERROR also resets the handler; the progress post below still runs.
            this.reportError(TransferStatus.DATA_READER_ERROR);
        }

        BufferReader r = this.transfer;
        // This is an integer percentage: position 2500 of length 10000 gives 25. It is posted with
        // kind 0, whereas device error codes use kind 1.
        int progress = (r.position * 100) / r.length;
        this.mainHandler.post(new ErrorLogTask(this, progress, 0));
    }

    public final void scheduleTimeout() {
        // Runs ProtocolTask kind 1 after 10 seconds unless cancelTimeouts or reset removes it
        // first.
        Runnable timeoutRunnable = new ProtocolTask(this, 1);
        this.timeoutHandler.postDelayed(timeoutRunnable, 10000L);
    }
}
