/*
 * Wraps a list of wake-up records, each a map holding time and wakeup entries as Long values.
 */
package com.example.blesdk.bean.function;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 祈祷唤醒记录。
 */
public class MuslimAlarmWakeupBean {
    private ArrayList<HashMap<String, Long>> list;//each {"time": seconds, "wakeup": value}

    /**
     * Returns the stored list itself, so any edit to it changes this bean.
     */
    public ArrayList<HashMap<String, Long>> getList() {
        return list;
    }

    public void setList(ArrayList<HashMap<String, Long>> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MuslimAlarmWakeupBean{" +
                "list=" + list +
                '}';
    }
}
