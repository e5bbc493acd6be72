/*
 * Extends the shared switch-and-window bean with a hasData flag that has a setter but no getter.
 * toString reads the inherited values through their getters because the parent's fields are
 * private.
 */
package com.example.blesdk.bean.function;

/**
 * 抬腕亮屏设置。
 */
public class BrightScreenBean extends BaseReminderBean {
    private boolean hasData;// false when the reply carried no time window

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    @Override
    public String toString() {
        return "BrightScreenBean{" +
                "open=" + isOpen() +
                ", startHour=" + getStartHour() +
                ", startMin=" + getStartMin() +
                ", endHour=" + getEndHour() +
                ", endMin=" + getEndMin() +
                ", hasData=" + hasData +
                '}';
    }
}
