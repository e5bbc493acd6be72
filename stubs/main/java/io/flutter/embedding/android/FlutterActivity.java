// Stand-in for io.flutter.embedding.android.FlutterActivity: builds a stand-in engine and a plain surface.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

import engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As FlutterActivity: the engine is configured first, then the Flutter view is created.
        flutterEngine = new FlutterEngine();
        configureFlutterEngine(flutterEngine);
        SurfaceView flutterSurfaceView = new SurfaceView(this);
        setContentView(flutterSurfaceView);
        onFlutterSurfaceViewCreated(flutterSurfaceView);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public void onFlutterSurfaceViewCreated(SurfaceView flutterSurfaceView) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
