// Stand-in for io.flutter.plugin.common.MethodChannel (i2.p_2); a = invokeMethod.
package i2;

import channel.MethodCallHandler;

import engine.DartMessenger;

import reply.MethodResult;

public class p_2 {
    public final DartMessenger messenger;
    public final String name;

    public p_2(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void a(String method, Object arguments, MethodResult callback) {
        messenger.invokeMethod(name, method, arguments, callback);
    }
}
