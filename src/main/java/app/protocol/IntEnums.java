package app.protocol;

/**
 * Helpers for the enums that the code keeps as ints: value 1 is the first constant, 0 stands for
 * null.
 */
public final class IntEnums {

    private IntEnums() {
    }

    /** Position of the constant (value 3 gives 2); 0, the null, throws NullPointerException. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    /** All n constants of an enum in order: 3 gives {1, 2, 3}. */
    public static int[] ordinals(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
