// Stand-in for io.flutter.FlutterInjector (h1.d_2): j() = instance(), e = flutterLoader.
package h1;

public final class d_2 {
    private static d_2 instance;

    public final c2.d_2 e;

    private d_2(c2.d_2 flutterLoader) {
        this.e = flutterLoader;
    }

    public static synchronized d_2 j() {
        if (instance == null) {
            instance = new d_2(new c2.d_2());
        }
        return instance;
    }
}
