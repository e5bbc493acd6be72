/*
 * Delivers a parsed device push to every registered listener. The type, the data and the current
 * time are wrapped into one PushData that all listeners share. With no listeners, the push is
 * logged and discarded.
 */
package app.ble.ring;

import com.example.blesdk.blering.DevicePushType;
import com.example.blesdk.blering.OnDevicePushListener;
import com.example.blesdk.blering.PushData;

import app.util.AppLogger;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DevicePushDispatcher {
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static void dispatch(DevicePushType type, Object data) {
        // These getClass calls act as null checks: a null type or null data throws
        // NullPointerException before anything is logged or sent.
        type.getClass();
        data.getClass();
        CopyOnWriteArrayList listeners = DevicePushDispatcher.listeners;

        if (listeners.isEmpty()) {
            AppLogger.e(AppLogger.INSTANCE, new Object[]{"DevicePushDispatcher",
                    "notify key=" + type.getCode() + " 已解析但无监听者, 忽略"});
            return;
        }

        PushData event = new PushData(type, data, System.currentTimeMillis());

        // The copy-on-write iterator walks a snapshot, so listeners added or removed during
        // delivery take effect only on the next dispatch.
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            OnDevicePushListener listener = (OnDevicePushListener) iterator.next();

            try {
                listener.onPush(event);
            } catch (Exception e) {
                AppLogger.e(AppLogger.INSTANCE, new Object[]{"DevicePushDispatcher",
                        "notify key=" + type.getCode() + " 业务监听器异常, 忽略: " + e.getClass().getSimpleName() + ": " + e.getMessage()});
            }
        }
    }
}
