/*
 * Holds one numbered block of stored raw sensor samples, in the list that matches its type. It
 * reuses the accelerometer item type from SensorRawDataBean. Every other list holds whatever was
 * set, which is null if nothing was, so readers should pick the list by type and expect null for
 * the rest.
 */
package com.example.blesdk.bean.function;

import java.util.ArrayList;

/**
 * 历史原始传感器数据，one block of one sensor type (1 ppg, 2 acc, 3 ppg red, 4 ir).
 */
public class SensorHistoryRawBean {
    private int type;
    /**
     * The block number from the reply, which lets blocks be told apart; nothing here enforces any
     * order.
     */
    private int sequence;
    private ArrayList<Integer> ppgDataList;
    private ArrayList<SensorRawDataBean.AccRawItem> accDataList;
    private ArrayList<Integer> ppgRedDataList;
    private ArrayList<Integer> irDataList;

    public int getType() {
        return type;
    }

    public int getSequence() {
        return sequence;
    }

    public ArrayList<Integer> getPpgDataList() {
        return ppgDataList;
    }

    public ArrayList<SensorRawDataBean.AccRawItem> getAccDataList() {
        return accDataList;
    }

    public ArrayList<Integer> getPpgRedDataList() {
        return ppgRedDataList;
    }

    public ArrayList<Integer> getIrDataList() {
        return irDataList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setPpgDataList(ArrayList<Integer> ppgDataList) {
        this.ppgDataList = ppgDataList;
    }

    public void setAccDataList(ArrayList<SensorRawDataBean.AccRawItem> accDataList) {
        this.accDataList = accDataList;
    }

    public void setPpgRedDataList(ArrayList<Integer> ppgRedDataList) {
        this.ppgRedDataList = ppgRedDataList;
    }

    public void setIrDataList(ArrayList<Integer> irDataList) {
        this.irDataList = irDataList;
    }

    @Override
    public String toString() {
        // Prints every list element in full, unlike SensorRawDataBean, which prints only sizes, so
        // a large block gives a very long string.
        return "SensorHistoryRawBean{" +
                "type=" + type +
                ", sequence=" + sequence +
                ", ppgDataList=" + ppgDataList +
                ", accDataList=" + accDataList +
                ", ppgRedDataList=" + ppgRedDataList +
                ", irDataList=" + irDataList +
                '}';
    }
}
