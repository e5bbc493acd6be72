/*
 * Carries the Bluetooth name and its UTF-8 byte length. The length is set on its own and is not
 * computed from the name.
 */
package com.example.blesdk.bean.function;

/**
 * 蓝牙名称。
 */
public class BtNameBean {
    private String btName;
    private int nameLen;//UTF-8 bytes

    public String getBtName() {
        return btName;
    }

    public void setBtName(String btName) {
        this.btName = btName;
    }

    /**
     * Not kept in step with btName: setting either one leaves the other unchanged.
     */
    public void setNameLen(int nameLen) {
        this.nameLen = nameLen;
    }

    @Override
    public String toString() {
        return "BtNameBean{" +
                "btName=" + btName +
                ", nameLen=" + nameLen +
                '}';
    }
}
