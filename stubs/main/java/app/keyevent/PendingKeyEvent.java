// Stand-in for Flutter's KeyboardManager per-event state, whose reply callback R8 merged into OnceRecordCallback.
package app.keyevent;

public class PendingKeyEvent {
    public int pendingCount;
    public boolean handled;
    public Object event;
    public Dispatcher dispatcher;

    public interface Dispatcher {
        void dispatchUnhandled(Object event);
    }
}
