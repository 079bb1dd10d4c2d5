package app.bridge;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class InitListener implements IUnityAdsInitializationListener {
	@Override
	public final void onInitializationComplete() {
		// Both callbacks post to AdManager.mainHandler, so ad state changes run on that handler's
		// thread, not the SDK's.
		AdManager.mainHandler.post(new StartupTask(0));
	}

	@Override
	public final void onInitializationFailed(
			final UnityAds.UnityAdsInitializationError errorState, final String errorMessage) {
		AdManager.mainHandler.post(new InitResultTask(errorMessage, 0));
	}
}
