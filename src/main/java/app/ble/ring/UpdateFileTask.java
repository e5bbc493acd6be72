/*
 * Runs one of two deferred jobs. Kind 0 makes a delayed GATT connect for a session. Kind 1 removes
 * update files whose version number is missing or not newer than a threshold. threshold holds the
 * session token in kind 0 and the minimum kept version in kind 1.
 */
package app.ble.ring;

import android.content.Context;

import app.platform.ApkInstallHandler;
import app.text.StringUtils;

import java.io.File;

public final class UpdateFileTask implements Runnable {
    public final int kind;
    public final long threshold;
    public final Object payload;

    public UpdateFileTask(long threshold, String payload) {
        this.kind = 0;
        this.threshold = threshold;
        this.payload = payload;
    }

    public UpdateFileTask(ApkInstallHandler payload, long threshold) {
        this.kind = 1;
        this.payload = payload;
        this.threshold = threshold;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                long token = threshold;
                String address = (String)payload;
                RingGattManager.delayedConnectTask = null;
                // The handle is cleared first in every case. The connect happens only if the
                // session is still current, the manager is ready and no manual disconnect was
                // requested.
                if (!RingGattManager.isSessionActive(token)) return;
                if (!RingGattManager.readyFlag) return;
                if (!RingGattManager.manualDisconnectRequested) {
                    address.getClass();
                    RingGattManager.connectGatt(token, address);
                }
                return;

            default:
                ApkInstallHandler handler = (ApkInstallHandler)payload;
                long minVersion = threshold;

                Context context = handler.appContext;
                File updatesDir = context.getExternalFilesDir("updates");
                // getExternalFilesDir returns null when external storage is unavailable, so the
                // internal files directory is used instead.
                if (updatesDir == null) updatesDir = new File(context.getFilesDir(), "updates");
                updatesDir.mkdirs();

                File[] files = updatesDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        String name = file.getName();
                        name.getClass();
                        // Strips a fixed nine-character prefix, then .part, then .apk. With
                        // threshold 123, 124.apk.part becomes 124 and stays, while 123.apk is
                        // deleted. 124.part.apk leaves 124.part, which is not a number, so it is
                        // deleted.
                        if (name.startsWith("Fangqing-")) name = name.substring(9);
                        String versionStr = StringUtils.removeSuffix(name, ".part");
                        String versionStr2 = StringUtils.removeSuffix(versionStr, ".apk");
                        Long version = StringUtils.toLongOrNull(versionStr2);
                        if (version == null || version <= minVersion) file.delete();
                    }
                }
                return;
        }
    }
}
