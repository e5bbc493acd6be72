// Stand-in for androidx.appcompat.widget.TooltipCompatHandler.
package androidx.appcompat.widget;

import android.view.View;

public final class TooltipCompatHandler {
    public static TooltipCompatHandler pendingHandler;
    public static TooltipCompatHandler activeHandler;

    public final View anchor;
    public final CharSequence tooltipText;

    public TooltipCompatHandler(View anchor, CharSequence tooltipText) {
        this.anchor = anchor;
        this.tooltipText = tooltipText;
    }

    public static void setPendingHandler(TooltipCompatHandler handler) {
        pendingHandler = handler;
    }

    /**
     * Only clears activeHandler; the library class also dismisses its tooltip popup.
     */
    public void hide() {
        if (activeHandler == this) {
            activeHandler = null;
        }
    }
}
