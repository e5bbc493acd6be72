// Stand-in for io.flutter.embedding.engine.loader.FlutterLoader (c2.d_2): b = getLookupKeyForAsset.
package c2;

import java.io.File;

public class d_2 {
    public String b(String asset) {
        return "flutter_assets" + File.separator + asset;
    }
}
