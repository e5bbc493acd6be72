package app.ble.ring;

/**
 * Wire bytes and names of the int-coded enums of the ring code; 0 stands for null. Key flag 1
 * update (0x00), 2 read (0x10), 3 read continue (0x11), 4 create (0x20), 5 delete (0x30), 6
 * invalid (0xFF). GATT init operation 1 discover, 2 notify, 3 mtu. GATT I/O type 1 command write,
 * 2 OTA write, 3 Telink write, 4 OTA read, 5 passthrough write, 6 RSSI read.
 */
public final class RingEnums {

    private RingEnums() {
    }

    /** The wire byte of a key flag. */
    public static int keyFlagByte(int keyFlag) {
        switch (keyFlag) {
            case 1:
                return 0x00;
            case 2:
                return 0x10;
            case 3:
                return 0x11;
            case 4:
                return 0x20;
            case 5:
                return 0x30;
            case 6:
                return 0xFF;
            default:
                throw new IllegalArgumentException("keyFlag " + keyFlag);
        }
    }

    /** Name of a key flag. */
    public static String keyFlagName(int keyFlag) {
        switch (keyFlag) {
            case 0:
                return "null";
            case 1:
                return "UPDATE";
            case 2:
                return "READ";
            case 3:
                return "READ_CONTINUE";
            case 4:
                return "CREATE";
            case 5:
                return "DELETE";
            case 6:
                return "INVALID";
            default:
                throw new IllegalArgumentException("keyFlag " + keyFlag);
        }
    }

    /** Name of a GATT init operation. */
    public static String initOperationName(int operation) {
        switch (operation) {
            case 0:
                return "null";
            case 1:
                return "DISCOVER";
            case 2:
                return "NOTIFY";
            case 3:
                return "MTU";
            default:
                throw new IllegalArgumentException("operation " + operation);
        }
    }

    /** Name of a GATT I/O request type. */
    public static String ioTypeName(int type) {
        switch (type) {
            case 0:
                return "null";
            case 1:
                return "COMMAND_WRITE";
            case 2:
                return "OTA_WRITE";
            case 3:
                return "TELINK_WRITE";
            case 4:
                return "OTA_READ";
            case 5:
                return "PASSTHROUGH_WRITE";
            case 6:
                return "RSSI_READ";
            default:
                throw new IllegalArgumentException("type " + type);
        }
    }

    // ("status=", 0, " newState=", 2) gives "status=0 newState=2"
    public static String concat(String first, int firstValue, String second, int secondValue) {
        return first + firstValue + second + secondValue;
    }
}
