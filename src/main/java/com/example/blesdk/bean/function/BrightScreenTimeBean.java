/*
 * Extends the shared window bean with the screen-on time in seconds, a marker for which reply
 * filled it, and the list of durations on offer. Only timeSecond has a getter. advanceIndex and
 * durationNums are set but only toString reads them.
 */
package com.example.blesdk.bean.function;

/**
 * 亮屏时长，以及亮屏休眠时段。
 */
public class BrightScreenTimeBean extends BaseReminderBean {
    private int timeSecond;//秒
    private int advanceIndex;// 0 reply to 520, 1 reply to 626
    /**
     * Splitting on "_" gives the choices; for example, "5_10_15" yields 5, 10 and 15 seconds.
     */
    private String durationNums;// selectable values joined by "_"

    public int getTimeSecond() {
        return timeSecond;
    }

    public void setTimeSecond(int timeSecond) {
        this.timeSecond = timeSecond;
    }

    public void setAdvanceIndex(int advanceIndex) {
        this.advanceIndex = advanceIndex;
    }

    public void setDurationNums(String durationNums) {
        this.durationNums = durationNums;
    }

    @Override
    public String toString() {
        return "BrightScreenTimeBean{" +
                "timeSecond=" + timeSecond +
                ", advanceIndex=" + advanceIndex +
                ", durationNums=" + durationNums +
                ", open=" + isOpen() +
                ", startHour=" + getStartHour() +
                ", startMin=" + getStartMin() +
                ", endHour=" + getEndHour() +
                ", endMin=" + getEndMin() +
                '}';
    }
}
