/*
 * Extends the shared switch and window with a reminder interval in minutes and a per-day repeat
 * mask. HealthMonitorBean in turn extends this class.
 */
package com.example.blesdk.bean.function;

import java.util.Arrays;

/**
 * 喝水 / 久坐提醒设置。
 */
public class DrinkReminderBean extends BaseReminderBean {
    private int remindDuration;//分钟
    private int[] repeatModel;// 7 entries, 1 = on that day

    public int getRemindDuration() {
        return remindDuration;
    }

    public void setRemindDuration(int remindDuration) {
        this.remindDuration = remindDuration;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show here. A length other
     * than seven is not rejected.
     */
    public void setRepeatModel(int[] repeatModel) {
        this.repeatModel = repeatModel;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when no mask has been set.
        return "DrinkReminderBean{" +
                "open=" + isOpen() +
                ", startHour=" + getStartHour() +
                ", startMin=" + getStartMin() +
                ", endHour=" + getEndHour() +
                ", endMin=" + getEndMin() +
                ", remindDuration=" + remindDuration +
                ", repeatModel=" + Arrays.toString(repeatModel) +
                '}';
    }
}
