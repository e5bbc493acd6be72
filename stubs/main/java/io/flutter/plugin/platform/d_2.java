// Stand-in for kotlinx.coroutines.internal.Symbol (R8 merged it into io.flutter.plugin.platform.d_2).
package io.flutter.plugin.platform;

public final class d_2 {
    public final String a;

    public d_2(String symbol) {
        this.a = symbol;
    }

    @Override
    public String toString() {
        return "<" + a + ">";
    }
}
