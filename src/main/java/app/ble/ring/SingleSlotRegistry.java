/*
 * Lets one callback hold each type key at a time. acquire stores a handler only when the key is
 * free, and otherwise rejects the caller through its onOccupied action. release frees a key only
 * for the callback that holds it. Stored handlers are also added to ResponseParser's callback
 * list.
 */
package app.ble.ring;

import app.function.ValueProvider;
import app.util.AppLogger;
import com.example.blesdk.blering.DeviceDataCallback;

import java.util.concurrent.ConcurrentHashMap;

public abstract class SingleSlotRegistry {

    public static final ConcurrentHashMap slots = new ConcurrentHashMap();

    public static final void release(int type, DeviceDataCallback callback) {
        synchronized (slots) {
            DataCallbackHandler handler = (DataCallbackHandler) slots.get(type);
            DeviceDataCallback registeredCallback = handler != null ? handler.callback : null;
            // Compared by identity, so a caller whose callback no longer holds the slot cannot
            // free the current holder's slot.
            if (registeredCallback == callback) {
                slots.remove(type);
            }
        }
    }

    public static boolean acquire(int type, DeviceDataCallback callback, ValueProvider onOccupied) {
        synchronized (slots) {
            if (!slots.containsKey(type)) {
                store(type, callback);
                return true;
            }
        }
        // The busy path logs and runs onOccupied outside the lock, so the rejection callback does
        // not hold up other acquire or release calls.
        String hex = Integer.toHexString(type);
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"SingleSlotCallback",
                "key=0x" + hex + " slot busy, reject new callback"});
        onOccupied.invoke();
        return false;
    }

    public static final boolean tryAcquire(int type, DeviceDataCallback callback) {
        callback.getClass();
        // If the key is busy, the original callback, not the wrapper, is failed with code 8
        // through DeferredTask kind 0.
        ValueProvider onOccupied = new DeferredTask(0, callback);
        OnceDataCallback onceCallback = new OnceDataCallback(type, callback);
        return acquire(type, onceCallback, onOccupied);
    }

    public static void store(int type, DeviceDataCallback callback) {
        DataCallbackHandler handler = new SingleKeySlot(type, callback);
        ResponseParser parser = ResponseParser.getInstance();
        synchronized (parser) {
            // Adding to the parser is skipped when hasCallback already reports this callback, but
            // the slots entry is overwritten regardless.
            if (!parser.hasCallback(handler.callback)) {
                parser.callbacks.add(handler);
            }
        }
        slots.put(type, handler);
    }
}
