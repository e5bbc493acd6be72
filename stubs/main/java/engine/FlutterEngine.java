// Stand-in for io.flutter.embedding.engine.FlutterEngine: only its Dart executor (the messenger) is used.
package engine;

public class FlutterEngine {
    private final DartMessenger dartExecutor = new DartMessenger();

    public DartMessenger getDartExecutor() {
        return dartExecutor;
    }
}
