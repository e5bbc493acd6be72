// Stand-in for io.flutter.embedding.android.FlutterSurfaceView's state, read by SurfaceCallback's non-app kinds.
package surface;

import io.flutter.embedding.engine.renderer.i_2;

public abstract class FlutterSurfaceState {
    public i_2 flutterRenderer;
    public boolean detached;
    public boolean surfaceAvailable;

    public abstract void connectSurfaceToRenderer();
}
