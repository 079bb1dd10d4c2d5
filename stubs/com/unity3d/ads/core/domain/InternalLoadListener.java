// Stand-in for an obfuscated Unity Ads SDK type that library glue casts to; no members are called.
package com.unity3d.ads.core.domain;

public interface InternalLoadListener {
}
