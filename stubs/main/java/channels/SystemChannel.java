// Stand-in for io.flutter.embedding.engine.systemchannels.PlatformChannel: sender = its method channel.
package channels;

import io.flutter.plugin.common.MethodChannel;

public abstract class SystemChannel {
    public MethodChannel sender;
}
