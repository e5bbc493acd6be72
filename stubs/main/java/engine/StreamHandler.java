// Stand-in for io.flutter.plugin.common.EventChannel.StreamHandler.
package engine;

import events.ValueListener;

public interface StreamHandler {
    /**
     * The sink has only onValue here, unlike Flutter's EventSink with error and endOfStream.
     */
    void onListen(Object arguments, ValueListener events);

    void onCancel(Object arguments);
}
