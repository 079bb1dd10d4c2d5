package app.bridge;

import android.app.Activity;

import kotlin.collections.MapsKt;


import common.Analytics;
import common.ScreenState;

import core.ScreenGuard;

import kotlin.Pair;


public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {
	@Override
	public final void onScreenCaptured() {
		Pair[] pairs = new Pair[2];
		Boolean isProtected = ScreenState.isProtected;
		pairs[0] = new Pair("protected", isProtected);
		Boolean wanted = ScreenGuard.INSTANCE.getEnabled();
		pairs[1] = new Pair("wanted", wanted);
		// Each screenshot is reported with the current and the requested protection; capture state
		// is not changed here.
		Analytics.send("screen.shot", MapsKt.mapOf(pairs));
	}
}
