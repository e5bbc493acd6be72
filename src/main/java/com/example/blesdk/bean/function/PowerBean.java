/*
 * Holds the battery percentage, the voltage and the charge status reported by the ring.
 */
package com.example.blesdk.bean.function;

/**
 * 电量。
 */
public class PowerBean {
    private int power;//%
    /**
     * Has a setter but no getter, and its unit is not given in this class.
     */
    private int voltage;
    private int powerStatus;//1 = charging

    public int getPower() {
        return power;
    }

    /**
     * Compare with 1 to test for charging; this class names no other values.
     */
    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    @Override
    public String toString() {
        return "PowerBean{" +
                "power=" + power +
                ", voltage=" + voltage +
                ", powerStatus=" + powerStatus +
                '}';
    }
}
