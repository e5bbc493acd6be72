/*
 * Handles the result of each OTA packet write, but only while its session is still
 * OtaManager.currentOta. A failed write fails the OTA with code 8455. After a successful write
 * there are two paths. If the handler is not aborted, a ProtocolTask is scheduled on a new
 * HandlerThread. If it is aborted, is busy and the transfer has not reached its limit or its end,
 * the next chunk is sent with a two-byte sequence header and the progress is posted. If the
 * transfer has already finished, a timeout is scheduled.
 */
package app.ble.ring;

import android.os.Handler;
import android.os.HandlerThread;

import com.example.blesdk.callback.BlePassthroughWriteCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.util.AppLogger;

public final class OtaPacketCallback implements BlePassthroughWriteCallback {

   public final TransferTask task;
   public final OtaSession session;

   public OtaPacketCallback(OtaSession session, TransferTask link) {
      this.session = session;
      this.task = link;
   }

   /** @noinspection all*/
   public void onResult(boolean success, int status) {
      // Results from a session that has since been replaced are ignored.
      if (OtaManager.currentOta == this.session) {
         if (!success) {
            Object[] logArgs = new Object[]{"", AppLogger.concat(status, "write failed gattStatus=")};
            AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
            OtaManager.failOta(this.session, 8455);
         } else {
            BleProtocolHandler handler = this.task.handler;
            if (!handler.aborted) {
               // Each successful write on this path starts its own thread, and the second post
               // ends that thread after the task.
               HandlerThread thread = new HandlerThread("Get All Info");
               thread.start();
               Handler looperHandler = new Handler(thread.getLooper());
               looperHandler.postDelayed(new ProtocolTask(handler, 0), 200L);
               // The thread ends once the task has run.
               looperHandler.postDelayed(thread::quitSafely, 200L);
            } else {
               int limit;
               if (handler.busy) {
                  BufferReader transfer = handler.transfer;
                  limit = transfer.limit;
                  boolean condition;
                  boolean condition2;
                  // A limit of -1 means there is no limit, so the transfer counts as done only
                  // when position reaches length. Otherwise it is done when the bytes read since
                  // offset equal the limit. For example, with offset 100 and limit 64, it is done
                  // at position 164.
                  if (limit == -1) {
                     condition = transfer.position == transfer.length;
                  } else {
                     condition = transfer.position - transfer.offset == limit;
                  }

                  // condition2 is true when either the limit or the end of the data has been
                  // reached.
                  if (!condition) {
                     condition2 = transfer.position == transfer.length;
                  } else {
                     condition2 = true;
                  }
                  if (!condition2) {
                     SequenceCounter counter = handler.sequence;
                     // The header is 0x20 followed by the sequence index. The post-increment gives
                     // the next packet the next index, and because the index is a byte it wraps
                     // from 127 to -128.
                     ByteBuffer byteBuffer2 = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
                     byteBuffer2.put((byte) 32);
                     byteBuffer2.put(counter.index++);
                     byte[] data2 = byteBuffer2.array();
                     int length = data2.length;

                     try {
                        BufferReader state = handler.transfer;
                        byte[] sliceData = state.readLimitedChunk(length);

                        // Сшиваем заголовок и данные в один пакет
                        byte[] packet = new byte[data2.length + sliceData.length];
                        System.arraycopy(data2, 0, packet, 0, data2.length);
                        System.arraycopy(sliceData, 0, packet, data2.length, sliceData.length);
                        handler.sendPacket(packet);
                     } catch (IOException e2) {
                        e2.printStackTrace();
                        // A read failure is reported, but the progress post below still runs.
                        handler.reportError(TransferStatus.DATA_READER_ERROR);
                     }

                     // report progress in percent
                     handler.mainHandler.post(new ErrorLogTask(handler, handler.transfer.position * 100 / handler.transfer.length, 0));

                     return;
                  }
               }

               // Reached when the handler is not busy, or when the transfer is already at its
               // limit or end.
               BufferReader state = handler.transfer;
               // A null transfer leaves nothing to finish, so no timeout is scheduled.
               if (state != null) {
                  int limit2 = state.limit;
                  boolean completed = true;
                  boolean reachedLimit;
                  if (limit2 == -1) {
                     reachedLimit = state.position == state.length ? completed : false;
                  } else {
                     reachedLimit = state.position - state.offset == limit2 ? completed : false;
                  }
                  boolean reachedEnd;

                  if (!reachedLimit) {
                     reachedEnd = state.position == state.length ? completed : false;
                  } else {
                     reachedEnd = true;
                  }

                  if (reachedEnd) {
                     // The timeout is scheduled only once the limit or the end has been reached.
                     handler.scheduleTimeout();
                  }
               }
            }
         }
      }
   }
}
