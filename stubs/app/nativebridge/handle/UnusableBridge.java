// Stand-in for the ad SDK's bridge that drops every call once its WebView is gone; only the members called.
package app.nativebridge.handle;

public class UnusableBridge {
    public UnusableBridge(Object reason) {
    }
}
