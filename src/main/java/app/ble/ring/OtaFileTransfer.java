/*
 * Static state machine that streams a firmware image to the ring. Each notification from the ring
 * goes to onOtaNotify. A parameter reply sets the MTU, object size and batch size and starts the
 * first object. An object-create reply builds a batch of frames and writes the first one. A
 * checksum reply either continues the object, opens the next one or sends the end frame. The end
 * reply sends a reset and reports completion. Every write goes through writeFrame, which rearms a
 * 15-second timeout while the transfer is active, and failOta ends the transfer with a code.
 */
package app.ble.ring;

import android.os.Handler;
import android.os.Looper;

import com.example.blesdk.callback.OnFileTransferCallback;

import app.util.ByteUtils;
import app.lang.NullCheckHelper;
import app.util.AppLogger;

import java.util.ArrayList;

public abstract class OtaFileTransfer {
    /**
     * Holds the checksum the ring acknowledges after a 23 reply, and is also set from the
     * parameter reply.
     */
    public static int ackIndex;
    public static byte[] fileData = new byte[0];
    public static int frameIndex;
    public static OnFileTransferCallback transferCallback;
    public static boolean transferActive = false;
    public static ArrayList frameList = new ArrayList();
    public static int frameOffset = 0;
    public static int maxObjectSize = 0;
    public static int mtuSize = 0;
    public static int prnThreshold = 0;
    public static int checksum = 0;
    public static int objectBytesSent = 0;
    public static int chunkLength = 0;
    /**
     * Running 16-bit sum of every byte sliced into frames, compared with the ring's
     * acknowledgement after each batch.
     */
    public static int crc = 0;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static int fileSize = 0;
    public static TimeoutRunnable timeoutTask = null;

    /**
     * Cuts up to prnThreshold frames from fileData starting at frameOffset, each at most mtuSize
     * bytes, advancing frameOffset and objectBytesSent and adding each byte to crc. For example,
     * with mtuSize 100, fileSize 250 and frameOffset 200, 50 bytes remain, so the chunk is 50 and
     * the next pass stops on a zero length.
     */
    public static ArrayList buildFrameList() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < prnThreshold; i++) {
            int mtu = mtuSize;
            chunkLength = mtu;
            int size = fileSize;
            int offset = frameOffset;
            int remaining = size - offset;
            // the chunk is cut short at the end of the file or of the current object
            if (remaining < mtu || (remaining = maxObjectSize - objectBytesSent) < mtu) {
                chunkLength = remaining;
            }
            // A zero or negative length means the file or the object is exhausted, so a batch may
            // hold fewer than prnThreshold frames or none.
            if (chunkLength <= 0) {
                break;
            }
            byte[] slice = ByteUtils.slice(fileData, offset, offset + chunkLength);
            for (int j = 0; j < chunkLength; j++) {
                crc = (crc + (slice[j] & 255)) & 65535;
            }
            arrayList.add(slice);
            frameOffset += chunkLength;
            objectBytesSent += chunkLength;
        }
        return arrayList;
    }

    /**
     * Reads two bytes as little-endian: {0x34, 0x12} gives 0x1234. The masks stop negative bytes
     * from sign-extending.
     */
    public static int readUint16LE(byte[] bArr) {
        return ((bArr[1] << 8) & 65280) | (bArr[0] & 255);
    }

    public static void writeFrame(byte[] frame) {
        // A rejected enqueue fails the transfer with code 15 and arms no timeout.
        if (!RingGattManager.enqueueIo(2, frame)) {
            failOta(15, "GATT write could not be enqueued");
            return;
        }
        if (transferActive) {
            TimeoutRunnable timeoutRunnable = timeoutTask;
            Handler handler = mainHandler;
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            // Each frame replaces the previous timeout, so the 15-second window restarts on every
            // write.
            TimeoutRunnable timeoutRunnable2 = new TimeoutRunnable(9);
            timeoutTask = timeoutRunnable2;
            handler.postDelayed(timeoutRunnable2, 15000L);
        }
    }

    public static void failOta(int code, String reason) {
        // Acts only while a transfer is active, so failures after the first are ignored and onFail
        // fires once.
        if (transferActive) {
            AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"", "OTA failed code=" + code + " reason=" + reason});
            transferActive = false;
            TimeoutRunnable timeoutRunnable = timeoutTask;
            Handler handler = mainHandler;
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            timeoutTask = null;
            OnFileTransferCallback onFileTransferCallback = transferCallback;
            if (onFileTransferCallback != null) {
                onFileTransferCallback.onFail(code);
            }
        }
    }

    public static void onOtaNotify(byte[] bArr) {
        // Any notification counts as a reply, so the pending timeout is cancelled before the
        // opcode is examined.
        TimeoutRunnable timeoutRunnable = timeoutTask;
        Handler handler = mainHandler;
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        timeoutTask = null;
        byte b = bArr[0];
        if (b == 14) {
            if (bArr[2] == 39) {
                String format = AppLogger.concat(bArr[2], "#OP code Error ==> ");
                System.out.println((Object) format);
                System.out.println((Object) "run new ota flow");
                System.out.println((Object) "executer run new ota flow");
                readUint16LE(ByteUtils.slice(bArr, 5, 7));
                ackIndex = readUint16LE(ByteUtils.slice(bArr, 7, 9));
                // max object size is a 32-bit little-endian value
                byte[] objectSizeBytes = ByteUtils.slice(bArr, 9, 13);
                int lowBytes = (objectSizeBytes[0] & 255) | ((objectSizeBytes[1] << 8) & 65280) | ((objectSizeBytes[2] << 16) & 16711680);
                maxObjectSize = ((objectSizeBytes[3] << 24) & (-16777216)) | lowBytes;
                mtuSize = readUint16LE(ByteUtils.slice(bArr, 13, 15));
                // The parameter reply resets the running sum and the offset, so the transfer
                // starts from byte 0 with a first object create.
                crc = 0;
                prnThreshold = readUint16LE(ByteUtils.slice(bArr, 15, 17));
                AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"", "initOTAparameter mtu_size [" + mtuSize + "] max_object_size [" + maxObjectSize + "] prn_threshold " + prnThreshold});
                frameOffset = 0;
                sendObjectCreate(0);
                return;
            }
            return;
        }
        if (b == 37) {
            System.out.println((Object) "#cmd fw object create 开始块文件");
            // Each new object starts its byte count at 0 before its first batch is cut.
            objectBytesSent = 0;
            ArrayList buildFrameList = buildFrameList();
            frameList = buildFrameList;
            frameIndex = 0;
            if (buildFrameList.isEmpty()) {
                failOta(15, "PXI write frame list is empty");
                return;
            } else {
                writeFrame((byte[]) frameList.get(frameIndex));
                return;
            }
        }
        if (b == 23) {
            ackIndex = readUint16LE(ByteUtils.slice(bArr, 1, 3));
            int expectedCrc = crc;
            // A mismatch between the sum the ring reports and the local crc fails the transfer
            // with code 13.
            if (ackIndex != expectedCrc) {
                failOta(13, "CRC mismatch, expected=" + expectedCrc + " actual=" + ackIndex);
                System.out.println((Object) "");
                return;
            }
            int offset = frameOffset;
            int size = fileSize;
            if (offset < size) {
                // A full object gets a new object create at the current offset; otherwise the next
                // batch of the same object is sent.
                if (objectBytesSent >= maxObjectSize) {
                    System.out.println((Object) "4096块文件传输完成");
                    sendObjectCreate(frameOffset);
                } else {
                    ArrayList buildFrameList2 = buildFrameList();
                    frameList = buildFrameList2;
                    frameIndex = 0;
                    if (buildFrameList2.isEmpty()) {
                        failOta(15, "PXI write frame list is empty");
                    } else {
                        writeFrame((byte[]) frameList.get(frameIndex));
                    }
                }
            } else {
                System.out.println((Object) "升级文件传输完成");
                int totalSize = fileSize;
                int pending = checksum;
                // End: 0x18, the image size (LE32) and its 16-bit additive checksum (LE16); the
                // ring answers 0x18.
                writeFrame(new byte[]{24, (byte) totalSize, (byte) (totalSize >> 8), (byte) (totalSize >> 16),
                        (byte) (totalSize >> 24), (byte) pending, (byte) (pending >> 8)});
            }
            // Progress is the fraction of bytes sliced so far; for example 4096 of 10000 reports
            // 0.4096. A missing transferCallback throws instead.
            double d = frameOffset * 1.0d / fileSize;
            float f = (float) d;
            OnFileTransferCallback onFileTransferCallback = transferCallback;
            if (onFileTransferCallback != null) {
                onFileTransferCallback.onProgress(f);
                return;
            } else {
                NullCheckHelper.throwUninitialized("fileCallBack");
                throw null;
            }
        }
        if (b == 24) {
            // Clearing transferActive first means the reset frame arms no timeout and a later
            // failOta does nothing.
            transferActive = false;
            System.out.println((Object) "#cmd fw upgrade OTA结束");
            byte[] bArr2 = {34, 0};
            System.out.println((Object) "FW Reset");
            writeFrame(bArr2);
            TimeoutRunnable timeoutRunnable2 = timeoutTask;
            if (timeoutRunnable2 != null) {
                handler.removeCallbacks(timeoutRunnable2);
            }
            timeoutTask = null;
            OnFileTransferCallback onFileTransferCallback2 = transferCallback;
            if (onFileTransferCallback2 != null) {
                onFileTransferCallback2.onFinish();
                return;
            } else {
                NullCheckHelper.throwUninitialized("fileCallBack");
                throw null;
            }
        }
        if (b == 34) {
            System.out.println((Object) "#cmd CMD_FW_MCU_RESET");
        } else if (b == 38) {
            System.out.println((Object) "#cmd fw execute");
        }
    }

    /**
     * Sends an object create sized maxObjectSize; the index argument is only printed.
     */
    public static void sendObjectCreate(int i) {
        System.out.println((Object) ("index: " + i + " max_object_size: " + maxObjectSize));
        int objectSize = maxObjectSize;
        // Object create: 0x25 and the object size (LE32); the ring answers 0x25.
        writeFrame(new byte[]{37, (byte) objectSize, (byte) (objectSize >> 8), (byte) (objectSize >> 16),
                (byte) (objectSize >> 24)});
    }
}
