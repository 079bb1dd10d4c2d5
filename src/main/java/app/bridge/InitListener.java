package app.bridge;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class InitListener implements IUnityAdsInitializationListener {
	@Override
	public final void onInitializationComplete() {
		// Both callbacks post to AdManager.handler, so ad state changes run on that handler's
		// thread, not the SDK's.
		AdManager.handler.post(new StartupTask(0));
	}

	@Override
	public final void onInitializationFailed(
			final UnityAds.UnityAdsInitializationError errorState, final String errorMessage) {
		AdManager.handler.post(new InitResultTask(errorMessage, 0));
	}
}
