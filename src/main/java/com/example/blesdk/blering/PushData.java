package com.example.blesdk.blering;

/**
 * One push from the ring: its type, the parsed value (TouchEventBean, PowerBean, RecordStatusBean
 * or MuslimCountItemBean) and when it arrived (ms).
 */
public final class PushData {
    private final DevicePushType type;
    private final Object value;
    private final long timeMillis;

    public PushData(DevicePushType type, Object value, long timeMillis) {
        this.type = type;
        this.value = value;
        this.timeMillis = timeMillis;
    }

    public DevicePushType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "PushData{" +
                "type=" + type +
                ", value=" + value +
                ", timeMillis=" + timeMillis +
                '}';
    }
}
