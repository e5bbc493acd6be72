// Stand-in for io.flutter.plugin.common.MethodChannel.MethodCallHandler (also named i2.n_2 in the code).
package channel;

import reply.MethodResult;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result) throws Exception;
}
