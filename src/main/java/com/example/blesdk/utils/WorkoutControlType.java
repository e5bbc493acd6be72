package com.example.blesdk.utils;

/**
 * 运动控制类型：the second byte of BLE_KEY_APP_WORKOUT_CONTROL, and the state byte the ring
 * reports for a workout. The repo pins no value; these follow the start, pause, resume, end order.
 */
public enum WorkoutControlType {
    START(1),
    PAUSE(2),
    RESUME(3),
    END(4);

    private final int value;

    public static final Companion Companion = new Companion();

    /**
     * 根据整型值获取对应的控制类型。
     * 若未找到匹配值，返回 null。
     */
    public final static class Companion {
        private Companion() {
        }

        public final WorkoutControlType fromValue(int value) {
            for (WorkoutControlType it : WorkoutControlType.values()) {
                if (it.getValue() == value) {
                    return it;
                }
            }
            return null;
        }
    }

    WorkoutControlType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
