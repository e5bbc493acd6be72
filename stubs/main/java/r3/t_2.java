// Stand-in for a kotlinx.coroutines.internal file class (r3.t_2): a is read only to load the class.
package r3;

public final class t_2 {
    public static final int a;

    static {
        a = 0;
    }
}
