package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's logger. Each call gives where or how to log first (a level, a log folder, or INSTANCE),
 * then the parts: the first of two or more parts is the tag, the rest make the message. Lines go
 * to android.util.Log while debug is set, and are also appended to a daily file when a folder is
 * given and enabled is set. DHBleSdk.initSDK sets the folders, setLogEnable both switches.
 */
public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();

    public static final int LEVEL_DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int LEVEL_ERROR = Log.ERROR;

    // filesDir/logger/ and its app/, devices/ and product/ folders; null until initSDK
    public static String baseDir;
    public static String appDir;
    public static String devicesDir;
    public static String productDir;
    // where ResponseParser stores the ring's own log files; nothing is stored while it is null
    public static String logDir;

    public static boolean enabled = true;
    public static boolean debug = true;

    private AppLogger() {
    }

    public static void log(int level, Object... parts) {
        write(level, null, parts);
    }

    public static void log(String dir, Object... parts) {
        write(Log.DEBUG, dir, parts);
    }

    public static void log(AppLogger logger, Object... parts) {
        write(Log.DEBUG, null, parts);
    }

    public static void e(AppLogger logger, Object... parts) {
        write(Log.ERROR, null, parts);
    }

    /** Logs a rejected input or a reply payload that cannot be parsed; the caller returns without acting on it. */
    public static void warn(String message) {
        write(Log.WARN, null, new Object[]{"RWSDK", message});
    }

    // "device version=" and 3 give "device version=3"
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    private static synchronized void write(int level, String dir, Object[] parts) {
        String tag = parts.length > 1 ? String.valueOf(parts[0]) : "RWSDK";
        StringBuilder message = new StringBuilder();
        for (int i = parts.length > 1 ? 1 : 0; i < parts.length; i++) {
            message.append(parts[i]);
        }
        if (debug) {
            Log.println(level, tag, message.toString());
        }
        if (enabled && dir != null) {
            Date now = new Date();
            File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + " " + message + "\n");
            } catch (IOException e) {
                // a line that cannot be written (folder missing) is dropped
            }
        }
    }
}
