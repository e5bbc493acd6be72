// Stand-in for io.flutter.embedding.engine.systemchannels.PlatformChannel: sender = its method channel.
package channels;

public abstract class SystemChannel {
    public Object sender;
}
