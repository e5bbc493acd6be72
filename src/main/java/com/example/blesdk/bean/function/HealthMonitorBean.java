/*
 * Reuses the drink-reminder fields for scheduled health measuring and adds the selectable
 * intervals as one string.
 */
package com.example.blesdk.bean.function;

/**
 * 定时健康监测设置; remindDuration is the measuring interval in minutes.
 */
public class HealthMonitorBean extends DrinkReminderBean {
    private String durationNums;// selectable intervals joined by "_", e.g. "30_60"

    public void setDurationNums(String durationNums) {
        this.durationNums = durationNums;
    }

    @Override
    public String toString() {
        // Unlike the parent's toString, this one leaves out the inherited repeat mask, so the mask
        // never appears in the output.
        return "HealthMonitorBean{" +
                "open=" + isOpen() +
                ", startHour=" + getStartHour() +
                ", startMin=" + getStartMin() +
                ", endHour=" + getEndHour() +
                ", endMin=" + getEndMin() +
                ", remindDuration=" + getRemindDuration() +
                ", durationNums=" + durationNums +
                '}';
    }
}
