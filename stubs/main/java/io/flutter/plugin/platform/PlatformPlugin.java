// Stand-in for io.flutter.plugin.platform.PlatformPlugin: b = its platform channel.
package io.flutter.plugin.platform;

import channels.SystemChannel;

public abstract class PlatformPlugin {
    public SystemChannel b;
}
