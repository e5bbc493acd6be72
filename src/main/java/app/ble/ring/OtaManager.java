/*
 * Tracks the single current OTA session and tears it down once. failOta goes through endOta, which
 * refuses sessions that are not current or are already done. endOta then cancels the session's
 * timers, drops its transfer references and posts follow-up work to RingGattManager's main
 * handler.
 */
package app.ble.ring;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.util.AppLogger;

import java.util.UUID;

public abstract class OtaManager {
    public static final UUID otaServiceUuid =
            UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");
    public static final UUID otaWriteUuid =
            UUID.fromString("0000ff14-0000-1000-8000-00805f9b34fb");
    public static final UUID otaNotifyUuid =
            UUID.fromString("0000ff15-0000-1000-8000-00805f9b34fb");

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Because this is a single field, at most one session is current; endOta clears it so the same
     * session cannot be ended twice.
     */
    public static OtaSession currentOta;


    public static void failOta(OtaSession session, int errCode) {
        // A repeated failure, or one for a session that is no longer current, returns here without
        // logging or calling the callback.
        if (!endOta(session)) {
            return;
        }

        // Elapsed time uses the monotonic clock: a session started at 10000 ms that fails at 12500
        // ms logs cost=2500ms, and an errCode of 255 logs as 0xff.
        long cost = SystemClock.elapsedRealtime() - session.startTime;
        AppLogger.e(AppLogger.INSTANCE, new Object[]{"TlOta",
                "ota failed code=0x" + Integer.toHexString(errCode) + " cost=" + cost + "ms"});
        session.callback.onFail(errCode);
    }

    // 只对当前且未结束的会话生效：取消定时任务、释放传输引用并通知连接层
    public static boolean endOta(OtaSession session) {
        if (currentOta != session || session.done) {
            return false;
        }

        session.done = true;
        currentOta = null;

        if (session.retryTimeout != null) {
            mainHandler.removeCallbacks(session.retryTimeout);
        }
        session.retryTimeout = null;

        if (session.timeoutTask != null) {
            mainHandler.removeCallbacks(session.timeoutTask);
        }
        session.timeoutTask = null;

        TransferTask link = session.link;
        if (link != null) {
            link.listener = null;
        }
        if (link != null) {
            link.callback = null;
        }
        session.link = null;
        session.data = null;

        // With a nonzero request id, PendingWriteTask mode 1 later removes that channel and fails
        // its queued writes.
        if (session.requestId != 0) {
            RingGattManager.mainHandler.post(new PendingWriteTask(session.requestId, 1));
        }

        Handler handler = RingGattManager.mainHandler;
        handler.post(new TimeoutRunnable(4));
        handler.post(new TimeoutRunnable(3));

        return true;
    }
}
