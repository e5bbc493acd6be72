// Stand-in for url_launcher's io.flutter.plugins.urllauncher.WebViewActivity.
package io.flutter.plugins.urllauncher;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
