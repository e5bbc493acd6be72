/*
 * Surface holder callback with two roles chosen by kind. For kind 0 it feeds the activity's
 * frame-rate logic: create and change store the surface, reset currentFrameRate to 0 and call
 * updateRefreshRate, and destroy clears the stored surface. Any other kind drives a
 * FlutterSurfaceState: create marks the surface available and connects it, change passes the new
 * size to the engine, and destroy marks it unavailable and stops rendering. Each renderer step
 * runs only when a renderer is present and the state is not detached.
 */
package app.platform;

import android.view.KeyEvent;
import android.view.SurfaceHolder;

import app.lang.Preconditions;

import com.symedex.fangqing.MainActivity;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import surface.FlutterSurfaceState;

public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final int kind;
    /**
     * The target's real type depends on kind: MainActivity for 0, FlutterSurfaceState otherwise. A
     * mismatched pair fails with a ClassCastException on the first callback.
     */
    public final KeyEvent.Callback target;

    public SurfaceCallback(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                activity.frameRateSurface = holder.getSurface();
                activity.currentFrameRate = 0.0f;
                activity.updateRefreshRate();
                return;
            default:
                FlutterSurfaceState state = (FlutterSurfaceState) this.target;
                FlutterRenderer renderer = state.flutterRenderer;
                if (renderer != null && !state.detached) {
                    if (renderer != null) {
                        // Only the new width and height reach the engine; the pixel format is
                        // ignored.
                        renderer.flutterJNI.onSurfaceChanged(width, height);
                        return;
                    } else {
                        Preconditions.error("changeSurfaceSize() should only be called when flutterRenderer is non-null.");
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        switch (this.kind) {
            case 0:
                MainActivity activity = (MainActivity) this.target;
                activity.frameRateSurface = holder.getSurface();
                activity.currentFrameRate = 0.0f;
                activity.updateRefreshRate();
                return;
            default:
                FlutterSurfaceState state = (FlutterSurfaceState) this.target;
                // The flag is set before the renderer check, so it tracks the holder even when
                // connecting is skipped.
                state.surfaceAvailable = true;
                if (state.flutterRenderer != null && !state.detached) {
                    state.connectSurfaceToRenderer();
                    return;
                }
                return;
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        switch (this.kind) {
            case 0:
                // getClass is a null check on the holder.
                holder.getClass();
                ((MainActivity) this.target).frameRateSurface = null;
                return;
            default:
                FlutterSurfaceState state = (FlutterSurfaceState) this.target;
                // The flag is cleared even when there is no renderer to stop.
                state.surfaceAvailable = false;
                FlutterRenderer renderer = state.flutterRenderer;
                if (renderer != null && !state.detached) {
                    if (renderer != null) {
                        renderer.stopRenderingToSurface();
                        return;
                    } else {
                        Preconditions.error("disconnectSurfaceFromRenderer() should only be called when flutterRenderer is non-null.");
                        return;
                    }
                }
                return;
        }
    }
}
