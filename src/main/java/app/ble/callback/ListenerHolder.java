package app.ble.callback;

import engine.StreamHandler;
import events.ValueListener;

/**
 * The stream side of the ring event channel. onListen keeps Dart's sink and onCancel drops it, so
 * listener is null while Dart is not listening. BleWorkerTask kinds 8 and 10 hand events to it.
 */
public class ListenerHolder implements StreamHandler {

    public volatile ValueListener listener;

    @Override
    public void onListen(Object arguments, ValueListener sink) {
        listener = sink;
    }

    @Override
    public void onCancel(Object arguments) {
        listener = null;
    }
}
