/*
 * Holds a name with four int values (type, offset, length and status), all fixed at construction
 * and read through public final fields.
 */
package app.ble.ring;

public final class PacketHeader {

    public final String name;

    public final int type;

    public final int offset;

    public final int length;

    public final int status;

    public PacketHeader(String name, int type, int offset, int length, int status) {
        this.name = name;
        this.type = type;
        this.offset = offset;
        this.length = length;
        this.status = status;
    }
}
