// Stand-in for io.flutter.embedding.engine.loader.FlutterLoader: the lookup key of a Flutter asset.
package io.flutter.embedding.engine.loader;

import java.io.File;

public class FlutterLoader {
    public String getLookupKeyForAsset(String asset) {
        return "flutter_assets" + File.separator + asset;
    }
}
