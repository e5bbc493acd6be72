// Stand-in for PlatformPlugin's system-UI visibility listener (io.flutter.plugin.platform.e_2): b = the plugin.
package io.flutter.plugin.platform;

public abstract class e_2 {
    public PlatformPlugin b;
}
