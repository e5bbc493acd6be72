// Stand-in for io.flutter.plugin.common.MethodChannel.MethodCallHandler.
package channel;

import reply.MethodResult;

public interface MethodCallHandler {
    /**
     * May throw checked exceptions here; Flutter's handler declares none.
     */
    void onMethodCall(MethodCall call, MethodResult result) throws Exception;
}
