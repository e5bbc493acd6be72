/*
 * Holds one alarm as plain fields: its id, label, weekly repeat days, start time, on/off switch,
 * and the delete and edit marks. delete and edit can only be set, and only toString reads them
 * back.
 */
package com.example.blesdk.bean.function;

import java.util.Arrays;

/**
 * 闹钟。
 */
public class AlarmRemainderBean {
    private int alarmId;
    private String alarmTag;//at most 21 UTF-8 bytes
    private int[] repeatModel;//7 entries, 1 = repeats on that day
    private int startHour;//0-23
    private int startMin;//0-59
    private boolean open;
    private boolean delete;//true in the reply to a delete
    private boolean edit;

    public int getAlarmId() {
        return alarmId;
    }

    public String getAlarmTag() {
        return alarmTag;
    }

    /**
     * Returns the stored array itself, so a caller that changes its entries also changes this
     * bean.
     */
    public int[] getRepeatModel() {
        return repeatModel;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Setters store values exactly as given. The ranges in the field comments, such as the 21-byte
     * tag or hours 0-23, are not checked here.
     */
    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmTag(String alarmTag) {
        this.alarmTag = alarmTag;
    }

    /**
     * Keeps the caller's array rather than a copy, so later changes to that array show up in this
     * bean.
     */
    public void setRepeatModel(int[] repeatModel) {
        this.repeatModel = repeatModel;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a missing repeat array and "[1, 0, ...]" otherwise, so
        // every field appears whatever its value.
        return "AlarmRemainderBean{" +
                "alarmId=" + alarmId +
                ", alarmTag=" + alarmTag +
                ", repeatModel=" + Arrays.toString(repeatModel) +
                ", startHour=" + startHour +
                ", startMin=" + startMin +
                ", open=" + open +
                ", delete=" + delete +
                ", edit=" + edit +
                '}';
    }
}
