// Stand-in for a kotlin.jvm.internal.Ref holder (f3.o_2), used only as a field type.
package f3;

public final class o_2 {
}
