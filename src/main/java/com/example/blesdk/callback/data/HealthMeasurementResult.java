package com.example.blesdk.callback.data;

/**
 * How a live measurement ended.
 */
public final class HealthMeasurementResult {
    private final int type;// measured key code, e.g. 1283 heart rate
    private final boolean success;
    private final int code;// error code when not success

    public HealthMeasurementResult(int type, boolean success, int code) {
        this.type = type;
        this.success = success;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "HealthMeasurementResult{" +
                "type=" + type +
                ", success=" + success +
                ", code=" + code +
                '}';
    }
}
