package com.example.blesdk.bean.function;

/**
 * 工厂模式 / 佩戴手。open is the raw byte: for the wear hand 1 = right.
 */
public class FactoryInBean {
    private int open;

    public int isOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    @Override
    public String toString() {
        return "FactoryInBean{" +
                "open=" + open +
                '}';
    }
}
