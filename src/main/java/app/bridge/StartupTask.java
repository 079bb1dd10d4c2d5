/*
 * Runs one of several start-up and housekeeping jobs chosen by a code. The jobs are marking the ad
 * SDK ready and requesting a rewarded ad, recording a successful ad load, pruning old picked and
 * outbox files, and cancelling a running video blur.
 */
package app.bridge;

import kotlinx.coroutines.CancellableContinuation;

import kotlin.collections.CollectionsKt;


import kotlin.ResultKt;

import java.io.File;

public final class StartupTask implements Runnable {
	public final int kind;

	public StartupTask(int kind) {
		this.kind = kind;
	}

	@Override
	public final void run() {
		switch (kind) {
			// Once the SDK is READY, consent from the stored config is applied before a rewarded
			// ad is requested.
			case 0: {
				AdManager.state = AdState.READY;
				AdManager.applyConsent(AdManager.readConfig());
				AdManager.loadRewarded(false);
				return;
			}
			case 1: {
				AdManager.isLoading = false;
				// After a successful load, isLoaded is set and lastLoadFailureTime is zeroed.
				AdManager.isLoaded = true;
				AdManager.lastLoadFailureTime = 0L;
				return;
			}
			case 2: {
				// files older than three days are removed
				long min = System.currentTimeMillis() - 259200000L;
				for (final String s : CollectionsKt.listOf(new String[]{"picked", "outbox"})) {
					File[] files = FileStore.folderFor(s).listFiles();
					if (files != null) {
						for (final File file : files) {
							if (file.lastModified() < min)
								file.delete();
						}
					}
				}
				return;
			}
			case 3: {
				// Cancel errors are ignored so the player is always cleared afterwards. A
				// continuation that is still active is resumed with a cancelled ImageException.
				try {
					final transformer.VideoExporter player = VideoBlur.player;
					if (player != null) {
						player.cancel();
					}
				}
				catch (Exception ex) {
				}
				VideoBlur.player = null;
				final CancellableContinuation pending = VideoBlur.pendingContinuation;
				if (pending != null && pending.isActive()) {
					pending.resumeWith(ResultKt.createFailure(new ImageException("cancelled", 0)));
				}
				VideoBlur.pendingContinuation = null;
				return;
			}
			default: {
				return;
			}
		}
	}
}
