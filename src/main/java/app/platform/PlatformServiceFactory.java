/*
 * Supplies an object on each invoke(). Kind 0 returns the activity's DisplayManager system
 * service, and any other kind constructs a new RingScanner on the application context, so repeated
 * calls give separate scanners.
 */
package app.platform;

import android.hardware.display.DisplayManager;

import app.function.ValueProvider;

import com.symedex.fangqing.MainActivity;

import java.util.Objects;

public final class PlatformServiceFactory implements ValueProvider {
    // Selects which object invoke() creates
    public final int kind;
    public final MainActivity activity;

    public PlatformServiceFactory(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.activity.getSystemService(DisplayManager.class);
            default:
                // requireNonNull fails at once if the application context is null.
                return new RingScanner(Objects.requireNonNull(this.activity.getApplicationContext()));
        }
    }
}
