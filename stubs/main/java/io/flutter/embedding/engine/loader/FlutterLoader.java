// Stand-in for io.flutter.embedding.engine.loader.FlutterLoader: b = getLookupKeyForAsset.
package io.flutter.embedding.engine.loader;

import java.io.File;

public class FlutterLoader {
    public String b(String asset) {
        return "flutter_assets" + File.separator + asset;
    }
}
