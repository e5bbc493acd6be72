/*
 * Holds one live raw-sensor frame: a type code plus either a timestamp or the one sample list for
 * that type. AccRawItem is the immutable three-axis accelerometer sample. Readers choose the field
 * by type, and the other fields stay null or 0. toString reports list sizes instead of contents,
 * so frames can be logged without printing every sample.
 */
package com.example.blesdk.bean.function;

import java.util.ArrayList;

/**
 * 原始传感器数据，one frame of one type: 0 time, 1 ppg, 2 acc, 3 ppg red, 4 ir, 5 sleep. Only the
 * list of that type is set.
 */
public class SensorRawDataBean {
    /**
     * Example: type 2 means accDataList holds the samples and the other four lists are null.
     */
    private int type;
    private long timestamp;//秒 (type 0)
    private ArrayList<Integer> ppgDataList;
    private ArrayList<AccRawItem> accDataList;
    private ArrayList<Integer> ppgRedDataList;
    private ArrayList<Integer> irDataList;
    /**
     * Array lengths are not checked, so a reader should confirm there are two entries before
     * reading index 1.
     */
    private ArrayList<long[]> sleepDataList;// each {seconds, mode}

    /**
     * One accelerometer sample, the raw signed axis values.
     */
    public static class AccRawItem {
        /**
         * The axes are final shorts, so a sample cannot change after construction, and each axis
         * lies between -32768 and 32767.
         */
        private final short x;
        private final short y;
        private final short z;

        /**
         * Takes the values already as shorts; any assembling of bytes into a short is done by the
         * caller.
         */
        public AccRawItem(short x, short y, short z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public short getX() {
            return x;
        }

        public short getY() {
            return y;
        }

        public short getZ() {
            return z;
        }

        @Override
        public String toString() {
            return "AccRawItem{" +
                    "x=" + x +
                    ", y=" + y +
                    ", z=" + z +
                    '}';
        }
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ArrayList<Integer> getPpgDataList() {
        return ppgDataList;
    }

    public ArrayList<AccRawItem> getAccDataList() {
        return accDataList;
    }

    public ArrayList<Integer> getPpgRedDataList() {
        return ppgRedDataList;
    }

    public ArrayList<Integer> getIrDataList() {
        return irDataList;
    }

    public ArrayList<long[]> getSleepDataList() {
        return sleepDataList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPpgDataList(ArrayList<Integer> ppgDataList) {
        this.ppgDataList = ppgDataList;
    }

    public void setAccDataList(ArrayList<AccRawItem> accDataList) {
        this.accDataList = accDataList;
    }

    public void setPpgRedDataList(ArrayList<Integer> ppgRedDataList) {
        this.ppgRedDataList = ppgRedDataList;
    }

    public void setIrDataList(ArrayList<Integer> irDataList) {
        this.irDataList = irDataList;
    }

    public void setSleepDataList(ArrayList<long[]> sleepDataList) {
        this.sleepDataList = sleepDataList;
    }

    /**
     * Lists are printed by size only.
     */
    @Override
    public String toString() {
        // Example: a ppg frame of 25 samples prints ppgDataList=25 and null for each of the other
        // lists.
        return "SensorRawDataBean{" +
                "type=" + type +
                ", timestamp=" + timestamp +
                ", ppgDataList=" + (ppgDataList == null ? null : ppgDataList.size()) +
                ", accDataList=" + (accDataList == null ? null : accDataList.size()) +
                ", ppgRedDataList=" + (ppgRedDataList == null ? null : ppgRedDataList.size()) +
                ", irDataList=" + (irDataList == null ? null : irDataList.size()) +
                ", sleepDataList=" + (sleepDataList == null ? null : sleepDataList.size()) +
                '}';
    }
}
