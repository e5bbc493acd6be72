/*
 * Holds the state of a Telink OTA run in static fields: step, packet index, buffer, progress,
 * packet count, the running flag and the listener. reset restores the initial values and cancels
 * any pending timeoutTask. fail acts only while running. write enqueues a command through
 * RingGattManager and fails the run with code 5 when the enqueue is refused.
 */
package app.ble.ring;

import android.os.Handler;
import android.os.Looper;

import com.example.blesdk.callback.OnFileTransferCallback;

import app.util.AppLogger;

public abstract class TelinkOta {

   /**
    * These initial values are the same ones that reset restores.
    */
   public static int step = 1;
   public static int packetIndex = -1;
   public static byte[] buffer = new byte[0];
   public static int lastPercent = 0;
   public static int packetCount = 0;
   public static boolean running = false;
   public static OnFileTransferCallback listener;

   public static final TimeoutRunnable timeoutTask = new TimeoutRunnable(1);

   public static final Handler mainHandler = new Handler(Looper.getMainLooper());

   public static void reset() {
      running = false;
      step = 1;
      packetIndex = -1;
      lastPercent = 0;
      packetCount = 0;
      buffer = new byte[0];
      // Removes any pending posts of timeoutTask, so a stale timeout cannot fire after a reset.
      mainHandler.removeCallbacks(timeoutTask);
   }

   public static void fail(int errorCode, String message) {
      if (running) {
         Object[] args = new Object[]{"TelinkOtaService", message};
         AppLogger.log(AppLogger.LEVEL_DEBUG, args);
         // reset runs before the listener is called and clears running, so a second fail call on
         // the same run does nothing and the listener is notified once.
         reset();
         OnFileTransferCallback callback = listener;
         if (callback != null) {
            callback.onFail(errorCode);
         }
      }
   }

   public static boolean write(byte[] command) {
      boolean writeSuccess = RingGattManager.enqueueIo(3, command);
      if (!writeSuccess) {
         // If nothing is running, fail does nothing, but the refused result is still returned.
         TelinkOta.fail(5, "Telink OTA write start failed");
      }
      return writeSuccess;
   }
}
