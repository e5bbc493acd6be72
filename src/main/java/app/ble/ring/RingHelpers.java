package app.ble.ring;

import android.graphics.Typeface;

import java.nio.charset.StandardCharsets;

/**
 * Small helpers: connection state names, the device-password payload and number clamps. An
 * instance is a font callback: onFontRetrieved receives the loaded typeface.
 */
public abstract class RingHelpers {

    public abstract void onFontRetrieved(Typeface typeface);

    /** Name of a RingGattManager connection state (1..12); 0 gives "null". */
    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "IDLE";
            case 2:
                return "CONNECT_REQUESTED";
            case 3:
                return "GATT_CONNECTING";
            case 4:
                return "GATT_CONNECTED";
            case 5:
                return "DISCOVERING_SERVICES";
            case 6:
                return "ENABLING_NOTIFY";
            case 7:
                return "GATT_CACHE_RECOVERY";
            case 8:
                return "REQUESTING_MTU";
            case 9:
                return "SETUP_DONE";
            case 10:
                return "READY";
            case 11:
                return "DISCONNECTING";
            case 12:
                return "FAILED";
            default:
                return "null";
        }
    }

    /**
     * Device-password payload: the UTF-8 bytes of the password. null gives the default password
     * "000000".
     */
    public static byte[] passwordPayload(String password) {
        return (password != null ? password : "000000").getBytes(StandardCharsets.UTF_8);
    }

    /** value, raised to at least minimum. */
    public static float coerceAtLeast(float value, float minimum) {
        return Math.max(value, minimum);
    }

    /** value, lowered to at most maximum. */
    public static int coerceAtMost(int value, int maximum) {
        return Math.min(value, maximum);
    }
}
