/*
 * Holds one sleep-stage record as three plain unchecked fields: a time, a stage code and a
 * temporary flag.
 */
package com.example.blesdk.bean.sync;

public class JLSleepSyncBean {
    /**
     * This time is in seconds, while JLStepSyncBean.time is in milliseconds; for example, 90 here
     * matches 90000 there.
     */
    private long time;//秒 时间戳 应转换为毫秒即*1000
    /**
     * Here deep sleep is 0x03, whereas in SleepItemBean deep is 0x01, so the two sets of codes
     * cannot be swapped.
     */
    private int sleepModel;//0x00 清醒 0x01 浅 0x02 中 0x03 深
    private int isTemporary;//0x00 否 0x01 是

    public int getIsTemporary() {
        return isTemporary;
    }

    public int getSleepModel() {
        return sleepModel;
    }

    public long getTime() {
        return time;
    }

    public void setIsTemporary(int isTemporary) {
        this.isTemporary = isTemporary;
    }

    public void setSleepModel(int sleepModel) {
        this.sleepModel = sleepModel;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "SleepJLSyncBean{" +
                "time=" + time +
                ", sleepModel=" + sleepModel +
                ", isTemporary=" + isTemporary +
                '}';
    }
}
