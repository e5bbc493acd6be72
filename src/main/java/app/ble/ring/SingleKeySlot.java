/*
 * Callback handler whose getTypeIds reports exactly one id, the key given at construction, for use
 * as a slot in SingleSlotRegistry.
 */
package app.ble.ring;

import com.example.blesdk.blering.DeviceDataCallback;

public final class SingleKeySlot extends DataCallbackHandler {
    public final int key;

    public SingleKeySlot(int key, DeviceDataCallback callback) {
        super(callback);
        this.key = key;
    }

    @Override
    public final int[] getTypeIds() {
        return new int[]{this.key};
    }
}
