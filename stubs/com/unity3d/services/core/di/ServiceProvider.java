// Stand-in for an obfuscated Unity Ads SDK static that library glue calls; it does nothing.
package com.unity3d.services.core.di;

public final class ServiceProvider {
    public static Object x3(ServicesRegistry registry) {
        return null;
    }
}
