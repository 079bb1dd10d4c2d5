/*
 * Forwards Unity Ads load results to AdManager's main handler, so ad state changes on that
 * handler's thread. A success posts StartupTask code 1; a failure posts InitResultTask code 1 with
 * the SDK's message.
 */
package app.bridge;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class AdLoadListener implements IUnityAdsLoadListener {
	@Override
	public final void onUnityAdsAdLoaded(String adUnitId) {
		AdManager.mainHandler.post(new StartupTask(1));
	}

	@Override
	public final void onUnityAdsFailedToLoad(
			String adUnitId,
			UnityAds.UnityAdsLoadError error,
			String message) {
		AdManager.mainHandler.post(new InitResultTask(message, 1));
	}
}
