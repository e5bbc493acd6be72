/*
 * Listens for display events and reapplies the activity's refresh rate when the display showing
 * the activity changes; added and removed events do nothing.
 */
package app.platform;

import android.hardware.display.DisplayManager;
import android.view.Display;

import com.symedex.fangqing.MainActivity;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final MainActivity activity;

    public DisplayChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDisplayAdded(int displayId) {
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        int i = MainActivity.DEFAULT_INDEX;
        Display display = this.activity.currentDisplay();
        // A null current display, or an event for another display id, skips the update.
        if (display != null && displayId == display.getDisplayId()) {
            this.activity.updateRefreshRate();
        }
    }

    @Override
    public final void onDisplayRemoved(int displayId) {
    }
}
