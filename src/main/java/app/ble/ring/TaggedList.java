package app.ble.ring;

import java.util.List;

public final class TaggedList {
    public final List items;
    public final String tag;
    public int count;
    public FrameEncoder type;

    /**
     * Holds a list with a tag; count and type start at 0 and null.
     */
    public TaggedList(List items, String tag) {
        this.items = items;
        this.tag = tag;
    }
}
