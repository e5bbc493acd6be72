package app.ble.ring;

import java.util.ArrayList;
import java.util.List;

/**
 * Packets for the command queue. A command is never split: it goes out as one frame in one write,
 * so its packet list holds just the command.
 */
public abstract class PacketBuilder {

    public static List<Command> toList(Command command) {
        ArrayList<Command> packets = new ArrayList<>();
        packets.add(command);
        return packets;
    }

    public static List<Command> build(Command command) {
        return toList(command);
    }

    /** Name of an OTA platform: 1 NONE, 2 PXI, 3 TELINK, 4 TL, 5 NORDIC. */
    public static String platformName(int platform) {
        switch (platform) {
            case 1:
                return "NONE";
            case 2:
                return "PXI";
            case 3:
                return "TELINK";
            case 4:
                return "TL";
            case 5:
                return "NORDIC";
            default:
                return "null";
        }
    }
}
