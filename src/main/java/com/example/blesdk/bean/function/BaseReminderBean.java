/*
 * Carries an on/off flag and a daily time window, given as start and end hour and minute. The
 * drink, health-monitor and bright-screen beans extend it. The setters store values as given and
 * check no range, so callers must keep the 0-23 and 0-59 limits.
 */
package com.example.blesdk.bean.function;

/**
 * A switch with a daily time window, shared by the reminder and bright-screen settings.
 */
public class BaseReminderBean {
    /**
     * The switch is separate from the window, so turning it off leaves the stored times as they
     * were.
     */
    private boolean open;
    private int startHour;//0-23
    private int startMin;//0-59
    private int endHour;//0-23
    private int endMin;//0-59

    public boolean isOpen() {
        return open;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    @Override
    public String toString() {
        return "BaseReminderBean{" +
                "open=" + open +
                ", startHour=" + startHour +
                ", startMin=" + startMin +
                ", endHour=" + endHour +
                ", endMin=" + endMin +
                '}';
    }
}
