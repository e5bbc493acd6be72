/*
 * Wraps a delegate so that its outcome is acted on once. Built from a PendingKeyEvent, complete
 * counts down the event's pending callbacks and dispatches the event as unhandled when the count
 * reaches zero with nothing handled. Built from a RecordFileTransferCallback, onFail and the
 * completing onResult unregister this wrapper from ResponseParser and from slot 2056 before
 * forwarding.
 */
package app.ble.ring;

import app.keyevent.PendingKeyEvent;
import app.lang.Preconditions;
import com.example.blesdk.bean.function.RecordFileTransferBean;
import com.example.blesdk.blering.DeviceDataCallback;
import com.example.blesdk.callback.data.RecordFileTransferCallback;

public final class OnceRecordCallback implements DeviceDataCallback {
    public final Object delegate;
    /**
     * Set by the first complete, onFail or finishing onResult. Later calls are ignored, or for
     * complete, reported as an error.
     */
    public boolean handled;

    public OnceRecordCallback(PendingKeyEvent delegate) {
        this.handled = false;
        this.delegate = delegate;
    }

    public void complete(boolean remaining) {
        if (!handled) {
            handled = true;
            PendingKeyEvent ref = (PendingKeyEvent) delegate;
            ref.pendingCount--;
            // Example: with pendingCount 2 and neither caller handling the event, the first call
            // leaves 1 and the second reaches 0 and dispatches it as unhandled.
            ref.handled |= remaining;
            if (ref.pendingCount == 0 && !ref.handled) {
                ref.dispatcher.dispatchUnhandled(ref.event);
                return;
            }
            return;
        }
        String message = "The onKeyEventHandledCallback should be called exactly once.";
        Preconditions.error(message);
    }

    @Override
    public void onFail(int errorCode) {
        if (this.handled) return;
        if (this.handled) return;

        this.handled = true;
        ResponseParser.getInstance().removeCallback(this);
        SingleSlotRegistry.release(2056, this);
        ((RecordFileTransferCallback) this.delegate).onFail(errorCode);
    }

    @Override
    public void onResult(Object value) {
        if (this.handled) return;
        if (!(value instanceof RecordFileTransferBean)) return;

        // Every result is forwarded, but only a complete bean unregisters. Results after that are
        // dropped by the handled check above.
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
