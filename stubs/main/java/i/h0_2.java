// Stand-in for androidx.appcompat.widget.TooltipCompatHandler (i.h0_2).
package i;

import android.view.View;

public final class h0_2 {
    public static h0_2 pendingHandler;
    public static h0_2 activeHandler;

    public final View anchor;
    public final CharSequence tooltipText;

    public h0_2(View anchor, CharSequence tooltipText) {
        this.anchor = anchor;
        this.tooltipText = tooltipText;
    }

    public static void setPendingHandler(h0_2 handler) {
        pendingHandler = handler;
    }

    public void hide() {
        if (activeHandler == this) {
            activeHandler = null;
        }
    }
}
