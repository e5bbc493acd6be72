package com.example.blesdk.callback.data;

/**
 * One live reading.
 */
public final class HealthRealtimeValue {
    private final int dataType;// key code: 1283 hr, 1290 hrv, 1296 sugar, 1289 spo2, 1284 bp, 1293 pressure, 1288 temp
    private final long time;// seconds
    private final double value;// the reading; systolic for bp, mmol/L for sugar, °C for temp
    private final double value2;// diastolic for bp, else 0

    public HealthRealtimeValue(int dataType, long time, double value, double value2) {
        this.dataType = dataType;
        this.time = time;
        this.value = value;
        this.value2 = value2;
    }

    public int getDataType() {
        return dataType;
    }

    public long getTime() {
        return time;
    }

    public double getValue() {
        return value;
    }

    public double getValue2() {
        return value2;
    }

    @Override
    public String toString() {
        return "HealthRealtimeValue{" +
                "dataType=" + dataType +
                ", time=" + time +
                ", value=" + value +
                ", value2=" + value2 +
                '}';
    }
}
