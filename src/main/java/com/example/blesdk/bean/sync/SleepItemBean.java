/*
 * Describes one sleep segment by a stage code, a length and an isTemporary value, with no
 * timestamp of its own. Its stage codes differ from JLSleepSyncBean, where 0x03 is deep and 0x00
 * is awake.
 */
package com.example.blesdk.bean.sync;

public class SleepItemBean {
    //睡眠监测
    private int sleepType;//0x01 深睡  0x02 浅睡 0x03 清醒
    /**
     * len is an int with no unit fixed here; its setter keeps any value, including zero.
     */
    private int len;
    private int isTemporary;


    public int getIsTemporary() {
        return isTemporary;
    }

    public int getLen() {
        return len;
    }

    public int getSleepType() {
        return sleepType;
    }

    public void setIsTemporary(int isTemporary) {
        this.isTemporary = isTemporary;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public void setSleepType(int sleepType) {
        this.sleepType = sleepType;
    }

    @Override
    public String toString() {
        return "SleepItemBean{" +
                "len=" + len +
                ", sleepType=" + sleepType +
                ", isTemporary=" + isTemporary +
                '}';
    }
}
