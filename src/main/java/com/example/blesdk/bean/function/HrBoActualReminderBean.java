/*
 * Pairs a type code with a threshold for a real-time heart-rate or oxygen alert. This class does
 * not define which type means which, and it stores the value without checks.
 */
package com.example.blesdk.bean.function;

/**
 * 心率 / 血氧实时提醒。
 */
public class HrBoActualReminderBean {
    private int type;
    private int remindValue;

    public int getType() {
        return type;
    }

    public int getRemindValue() {
        return remindValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRemindValue(int remindValue) {
        this.remindValue = remindValue;
    }

    @Override
    public String toString() {
        return "HrBoActualReminderBean{" +
                "type=" + type +
                ", remindValue=" + remindValue +
                '}';
    }
}
