/*
 * Holds the caller's name and number for an incoming-call alert, both stored exactly as given.
 */
package com.example.blesdk.bean.function;

/**
 * 来电提醒。
 */
public class CallRemindBean {
    private String phoneName;//sent as the name; the number stands in when empty
    /**
     * The number stays in its own field. An empty phoneName is not overwritten here; the number is
     * put in its place only when the alert is sent.
     */
    private String phoneNum;

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public String toString() {
        return "CallRemindBean{" +
                "phoneName=" + phoneName +
                ", phoneNum=" + phoneNum +
                '}';
    }
}
