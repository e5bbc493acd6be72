/*
 * Passes the splash screen view from the system's exit-animation callback to
 * MainActivity.removeSplash.
 */
package app.platform;

import android.window.SplashScreen;
import android.window.SplashScreenView;

import com.symedex.fangqing.MainActivity;

public final class SplashExitListener implements SplashScreen.OnExitAnimationListener {
    @Override
    public final void onSplashScreenExit(SplashScreenView splashScreenView) {
        MainActivity.removeSplash(splashScreenView);
    }
}
