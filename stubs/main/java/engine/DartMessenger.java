// Stand-in for Flutter's DartExecutor/BinaryMessenger: channel name -> handler, with a settable Dart side.
package engine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import channel.MethodCall;
import channel.MethodCallHandler;

import events.ValueListener;

import java.util.HashMap;
import java.util.Map;

import reply.MethodResult;

public class DartMessenger {
    /** What Dart receives unasked: method calls from the host and events from an event channel. */
    public interface Dart {
        void onInvoke(String channel, String method, Object args);

        void onEvent(String channel, Object event);
    }

    private final Map<String, MethodCallHandler> methodHandlers = new HashMap<>();
    private final Map<String, StreamHandler> streamHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dart dart;

    public void setDart(Dart dart) {
        this.dart = dart;
    }

    public void setMethodCallHandler(String channel, MethodCallHandler handler) {
        if (handler == null) {
            methodHandlers.remove(channel);
        } else {
            methodHandlers.put(channel, handler);
        }
    }

    public void setStreamHandler(String channel, StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    /** Dart calls a host method; the handler runs on the main looper, as in Flutter. */
    public void send(String channel, String method, Object args, MethodResult result) {
        onMain(() -> {
            MethodCallHandler handler = methodHandlers.get(channel);
            // No handler on the channel: Dart sees MissingPluginException, i.e. notImplemented.
            if (handler == null) {
                result.notImplemented();
                return;
            }
            try {
                handler.onMethodCall(new MethodCall(method, args), result);
            } catch (RuntimeException e) {
                // MethodChannel answers an unchecked failure with an "error" reply.
                Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
                result.error("error", e.getMessage(), null);
            } catch (Exception e) {
                // Anything else escapes the channel, and Dart gets no reply.
                Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
            }
        });
    }

    /** Dart starts listening on an event channel; the events go to the Dart side's onEvent. */
    public void listen(String channel) {
        onMain(() -> {
            StreamHandler handler = streamHandlers.get(channel);
            if (handler != null) {
                handler.onListen(null, event -> onMain(() -> {
                    if (dart != null) {
                        dart.onEvent(channel, event);
                    }
                }));
            }
        });
    }

    /** The host calls a Dart method (MethodChannel.invokeMethod); Dart's reply is not modelled. */
    public void invokeMethod(String channel, String method, Object args, MethodResult callback) {
        onMain(() -> {
            if (dart != null) {
                dart.onInvoke(channel, method, args);
            }
        });
    }

    private void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
