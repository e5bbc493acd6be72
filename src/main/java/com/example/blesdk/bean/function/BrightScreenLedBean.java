/*
 * Holds a light switch and a brightness level as plain values. This class neither checks the
 * level's range nor defines its meaning, so callers must send a level the ring accepts.
 */
package com.example.blesdk.bean.function;

/**
 * LED 亮度。
 */
public class BrightScreenLedBean {
    private boolean open;
    private int lcdLevel;

    public boolean isOpen() {
        return open;
    }

    public int getLcdLevel() {
        return lcdLevel;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setLcdLevel(int lcdLevel) {
        this.lcdLevel = lcdLevel;
    }

    @Override
    public String toString() {
        return "BrightScreenLedBean{" +
                "open=" + open +
                ", lcdLevel=" + lcdLevel +
                '}';
    }
}
