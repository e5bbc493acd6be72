package app.ble.ring;

import com.example.blesdk.bean.function.RecordFileTransferBean;
import com.example.blesdk.blering.DeviceDataCallback;
import com.example.blesdk.callback.data.RecordFileTransferCallback;

/**
 * Wrapper that lets a RecordFileTransferCallback delegate see its terminal event once.
 */
public final class OnceRecordCallback implements DeviceDataCallback {
    public final Object delegate;
    public boolean handled;

    @Override
    public void onFail(int errorCode) {
        if (this.handled) return;
        if (this.handled) return;

        this.handled = true;
        // Unregisters before forwarding, so later responses cannot reach this callback.
        ResponseParser.getInstance().removeCallback(this);
        SingleSlotRegistry.release(2056, this);
        ((RecordFileTransferCallback) this.delegate).onFail(errorCode);
    }

    @Override
    public void onResult(Object value) {
        if (this.handled) return;
        if (!(value instanceof RecordFileTransferBean)) return;

        // Every result is forwarded. Only the complete one releases the registrations.
        if (((RecordFileTransferBean) value).isComplete() && !this.handled) {
            this.handled = true;
            ResponseParser.getInstance().removeCallback(this);
            SingleSlotRegistry.release(2056, this);
        }
        ((RecordFileTransferCallback) this.delegate).onResult(value);
    }

    @Override
    public void onSuccess() {
    }

    public OnceRecordCallback(RecordFileTransferCallback delegate) {
        this.delegate = delegate;
    }
}
