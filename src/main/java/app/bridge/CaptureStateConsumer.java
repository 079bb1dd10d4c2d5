/*
 * Receives screen recording state updates and stores whether the screen is being recorded in
 * ScreenState.isCaptured. It then reports that value, with the current protection flag, to
 * analytics as screen.captured.
 */
package app.bridge;

import kotlin.collections.MapsKt;


import common.Analytics;
import common.ScreenState;

import kotlin.Pair;

import java.util.function.Consumer;

import android.view.WindowManager;

public final class CaptureStateConsumer implements Consumer {

	@Override
	public final void accept(Object o) {
		Integer uiCaptureState = (Integer) o;
		// Only SCREEN_RECORDING_STATE_VISIBLE counts as captured; null or any other value clears the flag.
		ScreenState.isCaptured =
				uiCaptureState != null && uiCaptureState == WindowManager.SCREEN_RECORDING_STATE_VISIBLE;
		Pair[] pairs = new Pair[3];
		Boolean on = ScreenState.isCaptured;
		pairs[0] = new Pair("on", on);
		Boolean isProtected = ScreenState.isProtected;
		pairs[1] = new Pair("protected", isProtected);
		// This consumer always sends covered as false.
		Boolean covered = Boolean.FALSE;
		pairs[2] = new Pair("covered", covered);
		Analytics.send("screen.captured", MapsKt.mapOf(pairs));
	}
}
