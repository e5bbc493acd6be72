// Stand-in for androidx.appcompat.widget.TooltipCompatHandler (i.h0_2): j = pending, k = active, a = anchor.
package i;

import android.view.View;

public final class h0_2 {
    public static h0_2 j;
    public static h0_2 k;

    public final View a;
    public final CharSequence tooltipText;

    public h0_2(View anchor, CharSequence tooltipText) {
        this.a = anchor;
        this.tooltipText = tooltipText;
    }

    /** setPendingHandler */
    public static void b(h0_2 handler) {
        j = handler;
    }

    /** hide */
    public void a() {
        if (k == this) {
            k = null;
        }
    }
}
