/*
 * Holds the counter's target count and a mode code, both ints stored as given; the mode values are
 * not defined in this class.
 */
package com.example.blesdk.bean.function;

/**
 * 计数目标与模式。
 */
public class MuslimGoalModeBean {
    /**
     * A goal of zero or below is not rejected here.
     */
    private int muslimGoal;
    private int muslimMode;

    public int getMuslimGoal() {
        return muslimGoal;
    }

    public int getMuslimMode() {
        return muslimMode;
    }

    public void setMuslimGoal(int muslimGoal) {
        this.muslimGoal = muslimGoal;
    }

    public void setMuslimMode(int muslimMode) {
        this.muslimMode = muslimMode;
    }

    @Override
    public String toString() {
        return "MuslimGoalModeBean{" +
                "muslimGoal=" + muslimGoal +
                ", muslimMode=" + muslimMode +
                '}';
    }
}
