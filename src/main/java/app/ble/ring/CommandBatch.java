package app.ble.ring;

import java.util.List;

public final class CommandBatch {
    public final List commands;
    public final String key;
    public int index;
    public Command current;

    /**
     * Holds a list with a key; index and current start at 0 and null.
     */
    public CommandBatch(List commands, String key) {
        this.commands = commands;
        this.key = key;
    }
}
