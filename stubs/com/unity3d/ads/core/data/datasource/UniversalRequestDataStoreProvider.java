// Stand-in for an obfuscated Unity Ads SDK static that library glue calls; it does nothing.
package com.unity3d.ads.core.data.datasource;

public final class UniversalRequestDataStoreProvider {
    public static Object b(Object corruption) {
        return null;
    }
}
