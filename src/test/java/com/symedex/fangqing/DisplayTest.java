/*
 * Starts MainActivity through DartConsole and checks how it fits the display. On a 360dp-wide
 * screen the orientation is locked to portrait, while at 600dp it is left free. The highest
 * refresh rate at the current resolution is written into the window attributes and requested for
 * the Flutter surface once that surface is created. The splash screen view is hidden when its exit
 * callback fires. The refresh test changes the supported modes and settles the console before it
 * reads the attributes.
 */
package com.symedex.fangqing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDisplayManager.ModeBuilder.modeBuilder;

import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.window.SplashScreen;
import android.window.SplashScreenView;

import console.DartConsole;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DisplayTest {
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void phoneScreenLocksPortrait() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, dart.activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void screenOf600dpKeepsOrientationFree() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, dart.activity.getRequestedOrientation());
    }

    @Test
    public void highestRefreshRateAtTheCurrentResolutionGoesToWindowAndSurface() {
        DartConsole dart = new DartConsole(System.out);
        Display.Mode current = dart.activity.getDisplay().getMode();
        int id = current.getModeId();
        int w = current.getPhysicalWidth();
        int h = current.getPhysicalHeight();
        // The display listener hears of the new modes; a higher rate at a larger resolution is not taken.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, current,
                modeBuilder(id + 1).setWidth(w).setHeight(h).setRefreshRate(120f).build(),
                modeBuilder(id + 2).setWidth(w * 2).setHeight(h * 2).setRefreshRate(144f).build(),
                modeBuilder(id + 3).setWidth(w).setHeight(h).setRefreshRate(90f).build());
        // settle runs the pending work, so the display listener's reaction is in place before the
        // window attributes are read.
        dart.settle();
        WindowManager.LayoutParams attrs = dart.activity.getWindow().getAttributes();
        // The new modes offer 120, 144 and 90 Hz, but 144 comes at double the size, so mode id + 1
        // at 120 Hz wins over 90 Hz and over the current mode.
        assertEquals(id + 1, attrs.preferredDisplayModeId);
        assertEquals(120f, attrs.preferredRefreshRate, 0f);
        // The Flutter surface, once created, is asked for the same rate.
        Surface surface = new Surface(new SurfaceTexture(0));
        // A SurfaceHolder proxy in which every method returns the test Surface, so callbacks that
        // call getSurface receive it.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SurfaceHolder.class}, (proxy, method, args) -> surface);
        // The test takes the first child of the content view as the Flutter SurfaceView.
        SurfaceView flutterView = (SurfaceView) ((ViewGroup) dart.activity.findViewById(android.R.id.content)).getChildAt(0);
        // Firing surfaceCreated on each registered callback mimics the surface coming up, which is
        // when the activity asks it for the rate.
        for (SurfaceHolder.Callback callback : shadowOf(flutterView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(120f, dart.activity.currentFrameRate, 0f);
    }

    @Test
    public void splashScreenViewIsRemovedWhenItExits() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        SplashScreen.OnExitAnimationListener[] exit = new SplashScreen.OnExitAnimationListener[1];
        // Robolectric's own splash screen drops the listener; this one keeps it for the system's call.
        ReflectionHelpers.setField(shadowOf(controller.get()), "splashScreen", new SplashScreen() {
            @Override
            public void setOnExitAnimationListener(SplashScreen.OnExitAnimationListener listener) {
                exit[0] = listener;
            }

            @Override
            public void clearOnExitAnimationListener() {
            }

            @Override
            public void setSplashScreenTheme(int themeId) {
            }
        });
        // create() runs onCreate, where the activity registers its exit listener on the splash
        // screen set above; without that registration exit[0] stays null.
        controller.create();
        SplashScreenView splash = new SplashScreenView.Builder(controller.get()).build();
        // Hands a fresh SplashScreenView to the captured listener, as the system would on exit;
        // the listener must hide it.
        exit[0].onSplashScreenExit(splash);
        assertEquals(View.GONE, splash.getVisibility());
    }
}
