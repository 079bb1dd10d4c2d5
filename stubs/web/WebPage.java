// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package web;

import android.webkit.WebView;

public class WebPage {
    public WebView webView;
}
