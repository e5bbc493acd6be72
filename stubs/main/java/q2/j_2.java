// Stand-in for url_launcher WebViewActivity's close receiver (q2.j_2).
package q2;

import android.content.BroadcastReceiver;

public abstract class j_2 extends BroadcastReceiver {
}
