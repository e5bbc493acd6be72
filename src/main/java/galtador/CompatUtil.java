/*
 * Static one-line wrappers around Android calls that need a newer SDK level, mostly API 26, and
 * API 33 for registerReceiverExported. Only setTooltip checks the running version itself; every
 * other method calls straight through, so callers must check the level first.
 */
package galtador;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import androidx.appcompat.widget.TooltipCompatHandler;

/** 分版本的平台桥接调用收敛于此 */
public abstract class CompatUtil {

    public static Notification.Builder newNotificationBuilder(Context context,
                                                              String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static Icon adaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    /**
     * Replaces an existing target. An IOException yields false, while other exceptions from
     * Files.move still propagate.
     */
    public static boolean moveFile(File source, File target) {
        try {
            Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    /**
     * Flags 0, no permission and a null scheduler, so onReceive runs on the main thread.
     */
    public static Intent registerReceiverDefault(WebViewActivity activity, q2.j_2 receiver,
                                                 IntentFilter filter) {
        return activity.registerReceiver(receiver, filter, null, null, 0);
    }

    /**
     * Context.RECEIVER_EXPORTED exists from API 33 and lets broadcasts from other apps reach
     * receiver.
     */
    public static Intent registerReceiverExported(WebViewActivity activity, q2.j_2 receiver,
                                                  IntentFilter filter) {
        // Differs from registerReceiverDefault only in the flags argument, RECEIVER_EXPORTED instead of 0.
        return activity.registerReceiver(receiver, filter, null, null, Context.RECEIVER_EXPORTED);
    }

    public static void allowDataType(RemoteInput.Builder builder, String mimeType) {
        builder.setAllowDataType(mimeType, true);
    }

    public static void resetBadgeIconType(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setColorizedCompat(Notification.Builder builder, boolean colorized) {
        builder.setColorized(colorized);
    }

    public static void setGroupAlert(Notification.Builder builder, int behavior) {
        builder.setGroupAlertBehavior(behavior);
    }

    /**
     * Passing null removes any settings text from the notification.
     */
    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    public static void setShortcut(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    /**
     * millis is a duration after which the system cancels the notification if it is still shown.
     */
    public static void setTimeoutMillis(Notification.Builder builder, long millis) {
        builder.setTimeoutAfter(millis);
    }

    /**
     * ImageView 的 tooltip——API 26+ 走系统原生 [View.setTooltipText]，低版本手动挂接
     * 长按/悬停提示，文本为空时撤下。
     */
    public static void setTooltip(
            ImageView view, String tip) {
        // Before API 26, null or empty text detaches the long-click and hover listeners and makes
        // the view not long-clickable; any other text constructs TooltipCompatHandler for the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(tip);
            return;
        }
        // A pending tooltip for this same view is dropped first, so it cannot appear after the
        // text changes.
        TooltipCompatHandler pending = TooltipCompatHandler.pendingHandler;
        if (pending != null && pending.anchor == view) {
            TooltipCompatHandler.setPendingHandler(null);
        }
        if (TextUtils.isEmpty(tip)) {
            // A tooltip currently showing for this view is hidden before its listeners are
            // removed.
            TooltipCompatHandler active = TooltipCompatHandler.activeHandler;
            if (active != null && active.anchor == view) {
                active.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        new TooltipCompatHandler(view, tip);
    }

    /**
     * Requires API 26; the started service must call startForeground within the system's time
     * limit.
     */
    public static void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
