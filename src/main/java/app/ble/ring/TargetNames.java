package app.ble.ring;

/**
 * Names of the notify targets of a GATT init task (0 = none).
 */
public final class TargetNames {

    private TargetNames() {
    }

    public static String name(int target) {
        switch (target) {
            case 0:
                return "null";
            case 1:
                return "BASE";
            case 2:
                return "PXI";
            case 3:
                return "TELINK";
            case 4:
                return "PASSTHROUGH";
            default:
                throw new IllegalArgumentException("target " + target);
        }
    }
}
