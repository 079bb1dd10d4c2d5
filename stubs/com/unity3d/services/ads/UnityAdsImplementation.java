// Stand-in for obfuscated Unity Ads SDK statics that library glue calls; they do nothing.
package com.unity3d.services.ads;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.core.domain.InternalLoadListener;

public final class UnityAdsImplementation {
    public static void a(InternalLoadListener listener) {
    }

    public static void b(IUnityAdsLoadListener listener, String placementId) {
    }
}
