// Stand-in for io.flutter.plugin.common.EventChannel: registers a stream handler on the messenger.
package engine;

public class EventChannel {
    public final DartMessenger messenger;
    public final String name;

    public EventChannel(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }
}
