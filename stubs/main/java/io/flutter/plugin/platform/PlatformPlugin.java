// Stand-in for io.flutter.plugin.platform.PlatformPlugin: platformChannel = its platform channel.
package io.flutter.plugin.platform;

import channels.SystemChannel;

public abstract class PlatformPlugin {
    public SystemChannel platformChannel;
}
