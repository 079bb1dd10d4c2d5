// Stand-in for the Unity Ads SDK's ServicesRegistry, only cast to by library glue.
package com.unity3d.services.core.di;

public class ServicesRegistry {
}
