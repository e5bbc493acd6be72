// Stand-in for io.flutter.plugin.common.MethodChannel as PlatformChannel calls it: invoke = invokeMethod.
package messaging;

import reply.MethodResult;

public interface ChannelInvoker {
    void invoke(String method, Object arguments, MethodResult callback);
}
