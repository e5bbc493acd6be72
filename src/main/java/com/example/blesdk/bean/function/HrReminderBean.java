/*
 * Holds the heart-rate alert switch with an upper and a lower limit in bpm.
 */
package com.example.blesdk.bean.function;

/**
 * 心率提醒。
 */
public class HrReminderBean {
    private boolean open;
    private int remindValue;//bpm, alert above it
    private int underValue;//bpm, alert below it; -1 when the ring sends none

    public boolean isOpen() {
        return open;
    }

    public int getRemindValue() {
        return remindValue;
    }

    public int getUnderValue() {
        return underValue;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setRemindValue(int remindValue) {
        this.remindValue = remindValue;
    }

    /**
     * A new bean holds 0 here, not -1, until this is called. Example: 120 and -1 alert only when
     * the rate goes over 120.
     */
    public void setUnderValue(int underValue) {
        this.underValue = underValue;
    }

    @Override
    public String toString() {
        return "HrReminderBean{" +
                "open=" + open +
                ", remindValue=" + remindValue +
                ", underValue=" + underValue +
                '}';
    }
}
