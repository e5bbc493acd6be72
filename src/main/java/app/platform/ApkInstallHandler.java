/*
 * Answers method-channel calls about update APKs, each kept as one file per numeric code in an
 * updates directory of app storage. The path, size, verify and install calls find that file
 * through apkFile(code), and a missing code argument is read as 0. Verify and cleanup hand work to
 * a single background thread: verify leaves the reply to its task, while cleanup and every other
 * call reply before returning. Installing opens the APK through a FileProvider content URI in an
 * ACTION_VIEW intent, and on API 26 and later it needs the install-unknown-apps permission that
 * canInstall reports and openInstallSettings lets the user grant.
 */
package app.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.text.StringUtils;

import channel.MethodCall;
import channel.MethodCallHandler;

import com.symedex.fangqing.MainActivity;

import app.ble.ring.GattEventTask;
import app.ble.ring.UpdateFileTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.io.CloseableKt;

import reply.MethodResult;

/**
 * Handles calls about update APKs identified by a numeric code. Unknown method names are answered
 * with notImplemented().
 */
public final class ApkInstallHandler implements MethodCallHandler {
    public final Activity activity;
    public final Context appContext;
    /**
     * Single-thread executor, so verify and cleanup tasks run one at a time in submission order
     * and never in parallel with each other.
     */
    public final ExecutorService executor;
    public final Handler mainHandler;

    public ApkInstallHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
        Context applicationContext = mainActivity.getApplicationContext();
        // getClass() throws NullPointerException if the application context is null, so
        // construction fails instead of a later call.
        applicationContext.getClass();
        this.appContext = applicationContext;
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads in 64 KiB chunks, so large APKs are never loaded whole. The 32-byte digest is turned
     * into lowercase hex, two digits per byte.
     */
    public static String computeSha256(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            // read may fill less than the whole buffer, so update hashes only the first read bytes
            // of each chunk.
            byte[] buffer = new byte[65536];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                sha256.update(buffer, 0, read);
            }
        } catch (Throwable error) {
            // closeFinally closes the stream and attaches any close failure to the original error
            // as suppressed, so the first error is the one rethrown.
            CloseableKt.closeFinally(fileInputStream, error);
            throw error;
        }
        // Reached only on success; on failure the stream goes to closeFinally before the error is
        // rethrown.
        fileInputStream.close();
        byte[] digest = sha256.digest();
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns a signed byte into 0..255 before formatting, e.g. byte -1 becomes 255
            // and prints as ff rather than a negative number.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Prefers the app-specific external updates directory and falls back to files/updates in
     * internal storage when getExternalFilesDir returns null, as it does while external storage is
     * unavailable. mkdirs runs on every call and its result is ignored, so an existing directory
     * is fine. The name is a fixed prefix, the code and .apk, so each code names exactly one file
     * in that directory.
     */
    public final File apkFile(long code) {
        Context context = this.appContext;
        File externalFilesDir = context.getExternalFilesDir("updates");
        if (externalFilesDir == null) {
            externalFilesDir = new File(context.getFilesDir(), "updates");
        }
        externalFilesDir.mkdirs();
        return new File(externalFilesDir, "Fangqing-" + code + ".apk");
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        Long size;
        String method = methodCall.method;
        // Dispatch switches on the name's hash code and then checks equals, so a different name
        // with a colliding hash still falls through to notImplemented.
        int hashCode = method.hashCode();
        boolean opened = false;
        Activity currentActivity = this.activity;
        Context context = this.appContext;
        // Default for every code argument, so a call that omits it targets the file for code 0.
        long code = 0;
        Executor backgroundExecutor = this.executor;
        switch (hashCode) {
            case -1703055564:
                if (method.equals("openInstallSettings")) {
                    // The settings screen exists only from API 26; older releases, or a device
                    // with no activity for the intent, get false.
                    if (Build.VERSION.SDK_INT >= 26) {
                        try {
                            currentActivity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + context.getPackageName())));
                            opened = true;
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                    methodResult.success(opened);
                    return;
                }
                break;
            case -819951495:
                if (method.equals("verify")) {
                    // Cast to Number so either an Integer or a Long from the channel is accepted.
                    Number verifyCode = (Number) methodCall.argument("code");
                    if (verifyCode != null) {
                        code = verifyCode.longValue();
                    }
                    String sha = (String) methodCall.argument("sha256");
                    // Lowercased with Locale.ROOT to match the lowercase hex of computeSha256
                    // whatever the device locale, e.g. AB12 becomes ab12; an absent or blank hash
                    // is rejected before any work is queued.
                    String lowerCase = sha != null ? sha.toLowerCase(Locale.ROOT) : null;
                    if (lowerCase == null || StringUtils.isBlank(lowerCase)) {
                        methodResult.error("bad_args", "sha256 缺了", null);
                        return;
                    } else {
                        File verifyFile = apkFile(code);
                        // No reply is sent here; the result object goes to the background task
                        // together with the file and the expected hash.
                        backgroundExecutor.execute(new GattEventTask(verifyFile, this, lowerCase, methodResult, 1));
                        return;
                    }
                }
                break;
            case 3433509:
                if (method.equals("path")) {
                    Number pathCode = (Number) methodCall.argument("code");
                    if (pathCode != null) {
                        code = pathCode.longValue();
                    }
                    // Returns the path even when no file exists yet; apkFile has already created
                    // the directory.
                    String absolutePath = apkFile(code).getAbsolutePath();
                    methodResult.success(absolutePath);
                    return;
                }
                break;
            case 3530753:
                if (method.equals("size")) {
                    Number sizeCode = (Number) methodCall.argument("code");
                    if (sizeCode != null) {
                        code = sizeCode.longValue();
                    }
                    File sizeFile = apkFile(code);
                    // -1 marks a missing file, so it is distinguishable from an existing empty
                    // file, whose length is 0.
                    if (sizeFile.exists()) {
                        size = Long.valueOf(sizeFile.length());
                    } else {
                        size = -1L;
                    }
                    methodResult.success(size);
                    return;
                }
                break;
            case 553440171:
                if (method.equals("canInstall")) {
                    // Before API 26 there is no per-app install permission to check, so the answer
                    // is true.
                    Boolean canInstall = Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
                    methodResult.success(canInstall);
                    return;
                }
                break;
            case 856774308:
                if (method.equals("cleanup")) {
                    // Cleanup takes its code from the installed argument rather than code, and
                    // replies null at once without waiting for the task.
                    Number installedCode = (Number) methodCall.argument("installed");
                    if (installedCode != null) {
                        code = installedCode.longValue();
                    }
                    backgroundExecutor.execute(new UpdateFileTask(this, code));
                    methodResult.success(null);
                    return;
                }
                break;
            case 1957569947:
                if (method.equals("install")) {
                    Number installCode = (Number) methodCall.argument("code");
                    if (installCode != null) {
                        code = installCode.longValue();
                    }
                    File installFile = apkFile(code);
                    String status;
                    // Checked in order: a missing file gives no_file, then a missing install
                    // permission gives no_permission, and only then is the installer launched.
                    if (!installFile.exists()) {
                        status = "no_file";
                    } else if (Build.VERSION.SDK_INT >= 26 && !context.getPackageManager().canRequestPackageInstalls()) {
                        status = "no_permission";
                    } else {
                        try {
                            // The authority is the package name plus .updates; any exception from
                            // building the URI or starting the activity is reported as failed.
                            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updates", installFile);
                            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving installer read the
                            // content URI, and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                            Intent intent = new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            currentActivity.startActivity(intent);
                            // ok means only that the install screen was started, not that the
                            // installation finished.
                            status = "ok";
                        } catch (Exception e) {
                            status = "failed";
                        }
                    }
                    methodResult.success(status);
                    return;
                }
                break;
        }
        methodResult.notImplemented();
    }
}
