// Stand-in for io.flutter.plugin.common.EventChannel.EventSink (only success is used).
package events;

public interface ValueListener {
    void onValue(Object event);
}
