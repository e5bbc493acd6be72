/*
 * Bundles one batch of synced health data: dataType is an int tag, and the other fields are
 * per-kind containers, eight lists plus a single MuslimCountItemBean. Each setter stores the
 * caller's own list reference, so later changes to that list show through the matching getter.
 * Nothing here checks that the filled field matches dataType, and any field that is never set
 * stays null.
 */
package com.example.blesdk.bean.sync;

import java.util.List;

public class HealthDataSyncBean {
    /**
     * dataType is a plain int with no enum type behind it; the setter accepts any value, including
     * ones outside the listed codes.
     */
    private int dataType;//枚举 1 步数 2 心率 3血氧 4血压 5呼吸训练 6吉祥版步数 7吉祥版睡眠 8龙晶石血压 9龙晶石心率
    private List<HrPartData> hrPartData;
    private List<StepPartData> stepPartData;
    private List<BoPartData> boPartData;
    private List<BpPartData> bpPartData;
    private List<BreathPartData> breathPartData;
    private List<PressurePartData> pressurePartData;
    /**
     * Unlike its neighbours this field holds one object, not a list, so when there is no data it
     * stays null rather than becoming an empty list.
     */
    private MuslimCountItemBean muslimCountPartData;
    /**
     * stepJLPartData reuses JLStepSyncBean, whose time is in milliseconds. The stepPartData
     * entries, by contrast, carry an index and no timestamp.
     */
    private List<JLStepSyncBean> stepJLPartData;
    private List<TempPartData> tempPartData;

    public List<StepPartData> getStepPartData() {
        return stepPartData;
    }

    public int getDataType() {
        return dataType;
    }

    public List<HrPartData> getHrPartData() {
        return hrPartData;
    }

    public List<BoPartData> getBoPartData() {
        return boPartData;
    }

    public List<BpPartData> getBpPartData() {
        return bpPartData;
    }

    public List<BreathPartData> getBreathPartData() {
        return breathPartData;
    }

    public List<PressurePartData> getPressurePartData() {
        return pressurePartData;
    }

    public MuslimCountItemBean getMuslimCountPartData() {
        return muslimCountPartData;
    }

    public List<JLStepSyncBean> getStepJLPartData() {
        return stepJLPartData;
    }

    public List<TempPartData> getTempPartData() {
        return tempPartData;
    }

    public void setStepPartData(List<StepPartData> stepPartData) {
        this.stepPartData = stepPartData;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setHrPartData(List<HrPartData> hrPartData) {
        this.hrPartData = hrPartData;
    }

    public void setBoPartData(List<BoPartData> boPartData) {
        this.boPartData = boPartData;
    }

    public void setBpPartData(List<BpPartData> bpPartData) {
        this.bpPartData = bpPartData;
    }

    public void setBreathPartData(List<BreathPartData> breathPartData) {
        this.breathPartData = breathPartData;
    }

    public void setPressurePartData(List<PressurePartData> pressurePartData) {
        this.pressurePartData = pressurePartData;
    }

    public void setMuslimCountPartData(MuslimCountItemBean muslimCountPartData) {
        this.muslimCountPartData = muslimCountPartData;
    }

    public void setStepJLPartData(List<JLStepSyncBean> stepJLPartData) {
        this.stepJLPartData = stepJLPartData;
    }

    public void setTempPartData(List<TempPartData> tempPartData) {
        this.tempPartData = tempPartData;
    }

    @Override
    public String toString() {
        // Only dataType is printed, so the log does not show which lists were filled or how large
        // they are.
        return "HealthDataSyncBean{" +
                "dataType=" + dataType +
                '}';
    }
}
