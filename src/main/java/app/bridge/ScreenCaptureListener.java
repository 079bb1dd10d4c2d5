package app.bridge;

import android.app.Activity;

import collections.MapUtils;

import com.floutix.app.MainActivity;

import common.Analytics;
import common.ScreenState;

import tuples.Pair2;

import java.util.Map;

public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {
	@Override
	public final void onScreenCaptured() {
		MainActivity mainActivity = MainActivity.instance;
		Pair2[] pairs = new Pair2[2];
		Boolean isProtected = ScreenState.isProtected;
		pairs[0] = new Pair2("protected", isProtected);
		Boolean wanted = ScreenState.isProtected;
		pairs[1] = new Pair2("wanted", wanted);
		// Each screenshot is reported with the current protection flag; capture state is not
		// changed here.
		Analytics.send("screen.shot", (Map) MapUtils.fromPairs(pairs));
	}
}
