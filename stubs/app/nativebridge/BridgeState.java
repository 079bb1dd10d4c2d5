// Stand-in for the ad SDK's native-bridge holder (a library class under a renamed name); only the members called.
package app.nativebridge;

import android.webkit.WebView;

public class BridgeState {
    public Object bridge;
    public WebView view;

    public WebView webView() {
        return view;
    }
}
