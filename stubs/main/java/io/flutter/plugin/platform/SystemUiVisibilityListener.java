// Stand-in for PlatformPlugin's system-UI visibility listener: plugin = the plugin that set it.
package io.flutter.plugin.platform;

public abstract class SystemUiVisibilityListener {
    public PlatformPlugin plugin;
}
