/*
 * Packs a task code and one target object into a Runnable, so different posted jobs share one
 * class. run() switches on the code and casts target to the type that code expects. Codes 0 to 13
 * are matched explicitly; anything else, such as 14 from MediaFormatBuilder.postOnMainThread,
 * reaches the default branch. The larger branches for codes 4 and 12 live in private helpers.
 */
package app.bridge;

import android.content.Context;
import android.graphics.Typeface;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Trace;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.state.MultiStateHolder;

import com.unity3d.ads.InitializationListener;
import com.unity3d.ads.core.domain.InternalLoadListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import common.LoaderCallback;
import common.MetadataReader;
import support.FileMapper;

import java.nio.MappedByteBuffer;

/** Runs one of several small tasks, selected by {@link #kind}, on a single stored target. */
public final class DelayedWork implements Runnable {

	/**
	 * Decides which type run() casts target to.
	 */
	public final int kind;
	public final Object target;

	public DelayedWork(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Code 12 keeps only the queued message.
	 */
	public DelayedWork(engine.PlayerInternals playerInternals, engine.QueuedMessage queuedMessage) {
		this.kind = 12;
		this.target = queuedMessage;
	}

	/**
	 * The aborted flag makes this run at most once per controller. It raises a muxer error with
	 * code 7002 whose message names the timeout; for example, timeoutMs 10000 gives "...in the
	 * last 10000 milliseconds...". It then halts the active session and sends message 4, with arg1
	 * 2 and the error, to the session's handler.
	 */
	private final void abortStalledSample() {
		transformer.MuxerController controller = (transformer.MuxerController) target;
		if (controller.aborted)
			return;

		controller.aborted = true;

		MultiStateHolder multiStateHolder = controller.holder;
		long timeoutMs = controller.timeoutMs;
		synchronized (tracing.DebugTraceStore.class) {}
		String message = "Abort: no output sample written in the last " + timeoutMs
				+ " milliseconds. DebugTrace: \"Tracing disabled\"";
		IllegalStateException cause = new IllegalStateException(message);
		transformer.ExportError error = new transformer.ExportError("Muxer error", cause, 7002, 0);
		transformer.ExportSession session = ((transformer.VideoExporter) multiStateHolder.value).activeSession;
		session.halt();
		util.LooperHandler looperHandler = session.handler;
		util.PendingMessage pending = util.LooperHandler.obtainHolder();
		pending.message = looperHandler.handler.obtainMessage(4, 2, 0, error);
		pending.send();
	}

	/**
	 * Delivers the message's type and payload to its target, and the finally marks the message
	 * processed even when the handler throws. A PlaybackFailure is logged and rethrown unchecked,
	 * so it still surfaces on this thread.
	 */
	private final void deliverExternalMessage() {
		final engine.QueuedMessage queuedMessage = (engine.QueuedMessage) target;
		try {
			synchronized (queuedMessage) {}
			try {
				queuedMessage.target.handleMessage(queuedMessage.type, queuedMessage.payload);
			} finally {
				queuedMessage.markProcessed(true);
			}
			return;
		} catch (engine.PlaybackFailure failure) {
			util.Diagnostics.logWarning("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
			throw new RuntimeException(failure);
		}
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				AdConfig adConfig = (AdConfig) target;
				// When the SDK is already READY, only consent is reapplied and a rewarded ad is
				// loaded; otherwise the whole SDK is initialised with the config.
				if (AdManager.state == AdState.READY) {
					AdManager.applyConsent(adConfig);
					AdManager.loadRewarded(false);
				} else {
					AdManager.initialize(adConfig);
				}
				return;
			}
			case 1: {
				work.UploadCoordinator coordinator = (work.UploadCoordinator) target;
				locking.SectionGuard guard = coordinator.guard;
				tasks.GuardedWork guardedWork = new tasks.GuardedWork(coordinator, 6);
				((storage.EventStore) guard).runGuarded(guardedWork);
				return;
			}
			case 2: {
				emoji.FontMetadataLoader loader = (emoji.FontMetadataLoader) target;
				Object lock = loader.lock;
				synchronized (lock) {
					// With no callback registered nobody can take the result, so the font is not
					// fetched.
					if (loader.callback == null) {
						return;
					}
				}
				try {
					fonts.FontResult font = loader.fetchFont();
					int resultCode = font.resultCode;
					if (resultCode == 2) {
						Object retryLock = loader.lock;
						synchronized (retryLock) {}
					}
					// Any non-zero result code aborts; for example, 1 throws "fetchFonts result is
					// not OK. (1)", which the outer catch turns into onFailed.
					if (resultCode != 0) {
						throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
					}
					metadata.EmojiRepository repository;
					try {
						Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
						Context context = loader.context;
						Typeface typeface = typefaces.TypefaceBuilder.build(context, new fonts.FontResult[]{font}, 0);
						MappedByteBuffer buffer = FileMapper.map(loader.context, font.uri);
						// The emoji repository needs both the typeface and the mapped font file,
						// so if either is missing the load fails.
						if (buffer == null || typeface == null) {
							throw new RuntimeException("Unable to open file.");
						}
						try {
							Trace.beginSection("EmojiCompat.MetadataRepo.create");
							repository = new metadata.EmojiRepository(typeface, MetadataReader.read(buffer));
						} finally {
							Trace.endSection();
						}
					} finally {
						Trace.endSection();
					}
					// The callback is read again under the lock because it may have been cleared
					// during loading. cleanUp follows on both success and failure.
					synchronized (loader.lock) {
						LoaderCallback callback = loader.callback;
						if (callback != null) {
							callback.onLoaded(repository);
						}
					}
					loader.cleanUp();
				} catch (Throwable t) {
					synchronized (loader.lock) {
						LoaderCallback callback = loader.callback;
						if (callback != null) {
							callback.onFailed(t);
						}
					}
					loader.cleanUp();
				}
				return;
			}
			case 3: {
				ProcessLifecycleOwner owner = (ProcessLifecycleOwner) target;
				LifecycleRegistry registry = owner.m;
				if (owner.i == 0) {
					owner.j = true;
					registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
				}
				if (owner.h == 0 && owner.j) {
					registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
					owner.k = true;
				}
				return;
			}
			case 4: {
				abortStalledSample();
				return;
			}
			case 5: {
				transformer.SequenceAdvance advance = (transformer.SequenceAdvance) target;
				try {
					// A released sequence ignores the advance. Otherwise the current item is
					// closed, its duration is added to the running offset and the index steps
					// forward, wrapping to 0 with loopCount incremented. With 3 items, index 2
					// becomes 0 and the loop count rises by one. A loader for the new item is then
					// created on this thread's looper and started.
					if (!advance.sequence.released) {
						advance.sequence.closeCurrent();
						advance.offsetUs += advance.sequence.currentDurationUs;
						advance.sequence.currentLoader.release();
						transformer.AssetSequence sequence = advance.sequence;
						sequence.itemReady = false;
						if (++sequence.itemIndex == sequence.items.size()) {
							transformer.AssetSequence restarted = advance.sequence;
							restarted.itemIndex = 0;
							restarted.loopCount++;
						}
						transformer.AssetSequence current = advance.sequence;
						transformer.EditedItem item = (transformer.EditedItem) current.items.get(current.itemIndex);
						transformer.AssetSequence owner = advance.sequence;
						transformer.LoaderFactory factory = owner.loaderFactory;
						Looper looper = Looper.myLooper();
						transformer.AssetSequence listener = advance.sequence;
						owner.currentLoader = factory.create(item, looper, listener, listener.callback);
						advance.sequence.currentLoader.start();
					}
				} catch (RuntimeException e) {
					advance.sequence.onError(transformer.ExportError.fromException(e, 1000));
				}
				return;
			}
			case 6: {
				((HandlerThread) target).quitSafely();
				return;
			}
			case 7: {
				final navigation.RunnableSlot slot = (navigation.RunnableSlot) target;
				final Runnable pending = slot.pending;
				if (pending != null) {
					// The pending runnable runs once and is cleared after it returns.
					pending.run();
					slot.pending = null;
				}
				return;
			}
			case 8: {
				navigation.DrawReporter.report((navigation.DrawReporter) target);
				return;
			}
			case 9: {
				UnityAdsImplementation.a((InternalLoadListener) target);
				return;
			}
			case 10: {
				SdkProperties.e((InitializationListener) target);
				return;
			}
			case 11: {
				tracing.TraceRelay traceRelay = (tracing.TraceRelay) target;
				((tracing.TraceSink) traceRelay.sink).post(new tracing.RelayTask(traceRelay, 3));
				return;
			}
			case 12: {
				deliverExternalMessage();
				return;
			}
			case 13: {
				analytics.EventCollector collector = (analytics.EventCollector) target;
				// Event 1028 is sent before the listener set is released, so current listeners
				// still receive it.
				collector.sendEvent(collector.currentEventTime(), 1028, new analytics.EventCall(1));
				collector.listeners.release();
				return;
			}
			default: {
				((MediaFormatBuilder) target).getClass();
				return;
			}
		}
	}
}
