// Stand-in for obfuscated Unity Ads SDK statics that library glue calls; they do nothing.
package com.unity3d.ads.adplayer;

public final class FullScreenWebViewDisplay {
    public static Object d(Object callback) {
        return null;
    }

    public static void g(Object result) {
    }
}
