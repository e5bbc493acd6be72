/*
 * Turns music control codes sent by the device into local media actions and an rwfit:touchEvent
 * event. The first switch maps the code to an action name and drops unknown codes. The second
 * switch, run only when an AudioManager can be obtained from the plugin's context, sends the
 * matching media key or changes the music volume. The event is sent whether or not the local
 * action ran.
 */
package app.ble.callback;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.callback.status.MusicPushSettingCallback;

public final class MusicPushCallback implements MusicPushSettingCallback {
    public final RingBlePlugin plugin;

    public MusicPushCallback(RingBlePlugin plugin) {
        this.plugin = plugin;
    }

    @Override // com.example.blesdk.callback.status.MusicPushSettingCallback
    public void onResult(Object obj) {
        Integer num = (Integer) obj;
        if (num != null) {
            int intValue = num.intValue();
            // This default is also the result for code 2, because that case breaks without
            // changing the action.
            String action = "musicPause";
            switch (intValue) {
                case 1:
                    action = "musicPlay";
                    break;
                case 2:
                    break;
                case 3:
                    action = "musicNext";
                    break;
                case 4:
                    action = "musicPrev";
                    break;
                case 5:
                    action = "musicVolumeUp";
                    break;
                case 6:
                    action = "musicVolumeDown";
                    break;
                // Codes outside 1 to 6, such as 0 or 7, return here, so they produce neither a key
                // press nor an event.
                default:
                    return;
            }
            Context context = plugin.context;
            // A null plugin context skips the local media action but still lets the event below be
            // sent.
            Context applicationContext = context != null ? context.getApplicationContext() : null;
            if (applicationContext != null) {
                AudioManager audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    // Uses the same codes as the first switch. For example, code 3 sends
                    // KEYCODE_MEDIA_NEXT here and musicNext in the event.
                    switch (intValue) {
                        case 1:
                            RingBlePlugin.dispatchMediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_PLAY);
                            break;
                        case 2:
                            RingBlePlugin.dispatchMediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_PAUSE);
                            break;
                        case 3:
                            RingBlePlugin.dispatchMediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_NEXT);
                            break;
                        case 4:
                            RingBlePlugin.dispatchMediaKey(audioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                            break;
                        case 5:
                            // Codes 5 and 6 step the music stream volume by one unit and show the
                            // system volume UI, instead of sending a key.
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                            break;
                        case 6:
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                            break;
                    }
                }
            }
            // keyType and touchType are always 0 for these events. Only action varies.
            JSONObject event = new JSONObject();
            event.put("keyType", 0);
            event.put("touchType", 0);
            event.put("action", action);
            plugin.sendEvent("rwfit:touchEvent", event);
        }
    }

    /**
     * Status notices carry no music code, so they are ignored.
     */
    @Override // com.example.blesdk.callback.status.MusicPushSettingCallback
    public void onSuccess() {
    }

    @Override // com.example.blesdk.callback.status.MusicPushSettingCallback
    public void onFail(int code) {
    }
}
