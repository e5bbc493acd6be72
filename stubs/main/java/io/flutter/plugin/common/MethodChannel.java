// Stand-in for io.flutter.plugin.common.MethodChannel.
package io.flutter.plugin.common;

import channel.MethodCallHandler;

import engine.DartMessenger;

import reply.MethodResult;

public class MethodChannel {
    public final DartMessenger messenger;
    public final String name;

    public MethodChannel(DartMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /**
     * The callback is never answered in this stub; Flutter passes Dart's reply to it.
     */
    public void invokeMethod(String method, Object arguments, MethodResult callback) {
        messenger.invokeMethod(name, method, arguments, callback);
    }
}
