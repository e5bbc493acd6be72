// Stand-in for io.flutter.plugin.common.MethodChannel.Result (also named i2.o_2, h2.l_2, HostOwner in the code).
package reply;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
