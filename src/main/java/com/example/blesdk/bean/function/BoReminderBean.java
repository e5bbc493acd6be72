/*
 * Holds the low blood-oxygen alert: an on/off flag and a percentage threshold, both stored as set
 * with no range check.
 */
package com.example.blesdk.bean.function;

/**
 * 血氧过低提醒。
 */
public class BoReminderBean {
    /**
     * Turning the alert off does not clear remindValue, so the threshold survives toggling.
     */
    private boolean open;
    private int remindValue;//%, alert below it

    public boolean isOpen() {
        return open;
    }

    public int getRemindValue() {
        return remindValue;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setRemindValue(int remindValue) {
        this.remindValue = remindValue;
    }

    @Override
    public String toString() {
        return "BoReminderBean{" +
                "open=" + open +
                ", remindValue=" + remindValue +
                '}';
    }
}
