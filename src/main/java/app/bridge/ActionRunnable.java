/*
 * Packs a task code and up to three untyped arguments into one Runnable, so varied work can be
 * posted to handlers and executors without a class per task. The constructors fix the code, and
 * run() switches on it and casts first, second and third back to the types that branch expects.
 * Codes 0 to 9 are matched explicitly; any other code reaches the default branch, which treats the
 * arguments as an event target, a listener and load info. A wrong argument type for a code shows
 * up only as a ClassCastException inside run().
 */
package app.bridge;

import android.graphics.Bitmap;
import android.util.Pair;

import app.dispatch.PlaybackHandle;
import app.dispatch.TaskDispatcher;
import app.state.MultiStateHolder;

import com.floutix.app.MainActivity;
import com.google.common.collect.ImmutableList;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.properties.SdkProperties;

import common.EmojiConfigFactory;
import common.LoaderCallback;
import support.PeriodQueueTracker;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

/** Runs one of several small tasks, selected by {@link #kind}, on up to three stored arguments. */
public final class ActionRunnable implements Runnable {
    /**
     * The meaning of first, second and third depends entirely on this code.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Code 1 stores the scheduler, context and record for the event scheduling branch.
     */
    public ActionRunnable(transport.EventScheduler scheduler, events.EventContext context, TaskDispatcher dispatcher, events.EventRecord record) {
        this.kind = 1;
        this.first = scheduler;
        this.second = context;
        this.third = record;
    }

    /**
     * Code 0 stores the activity, event name and payload map for a web emit.
     */
    public ActionRunnable(MainActivity activity, String name, Map data) {
        this.kind = 0;
        this.first = activity;
        this.second = name;
        this.third = data;
    }

    /**
     * Code 7 puts the error into third and the message into second, matching the casts in the code
     * 7 branch.
     */
    public ActionRunnable(IUnityAdsInitializationListener initializationListener, UnityAds.UnityAdsInitializationError error, String message) {
        this.kind = 7;
        this.first = initializationListener;
        this.third = error;
        this.second = message;
    }

    /**
     * General form for every other code; the caller must pass arguments of the types the chosen
     * branch casts to.
     */
    public ActionRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            // The emit is skipped once the activity is destroyed, so a late post does not reach a
            // torn-down activity.
            case 0: {
                if (!((MainActivity) first).isDestroyed()) {
                    ((MainActivity) first).getWeb().emit((String) second, (Map) third);
                }
                return;
            }
            case 1: {
                transport.EventScheduler scheduler = (transport.EventScheduler) first;
                events.EventContext context = (events.EventContext) second;
                String backendName = context.backendName;
                events.EventRecord record = (events.EventRecord) third;
                Logger logger = transport.EventScheduler.logger;
                // Any exception from lookup, decoration or persisting is logged and swallowed, so
                // it never reaches the thread running this task.
                try {
                    backends.Backend backend = scheduler.backendRegistry.get(backendName);
                    // An unregistered backend name only produces a warning, and the record is not
                    // persisted.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The backend decorates the record first, and the decorated record is
                        // persisted inside the store's guarded section.
                        events.EventRecord decorated = ((remote.RemoteBackend) backend).decorate(record);
                        locking.SectionGuard guard = scheduler.guard;
                        transport.PersistEventTask persistTask = new transport.PersistEventTask(scheduler, context, decorated, 0);
                        ((storage.EventStore) guard).runGuarded(persistTask);
                    }
                } catch (Exception ex) {
                    logger.warning("Error scheduling event " + ex.getMessage());
                }
                return;
            }
            case 2: {
                emoji.BackgroundFontLoader fontLoader = (emoji.BackgroundFontLoader) first;
                LoaderCallback callback = (LoaderCallback) second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) third;
                // Every failure, including a null config, ends in callback.onFailed and an
                // executor shutdown.
                try {
                    emoji.EmojiConfig config = EmojiConfigFactory.create(fontLoader.context);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    emoji.FontMetadataLoader metadataLoader = config.metadataLoader;
                    // The executor is handed to the metadata loader under its lock, so it is in
                    // place before load is called.
                    synchronized (metadataLoader.lock) {
                        metadataLoader.executor = executor;
                    }
                    config.metadataLoader.load(new emoji.ShutdownCallback(callback, executor));
                } catch (Throwable t) {
                    callback.onFailed(t);
                    executor.shutdown();
                }
                return;
            }
            case 3: {
                graphics.BitmapHandoff handoff = (graphics.BitmapHandoff) first;
                Bitmap bitmap = (Bitmap) second;
                media.FrameTimestamps timestamps = (media.FrameTimestamps) third;
                ((transformer.BitmapInput) handoff.consumer).queueBitmap(bitmap, timestamps);
                return;
            }
            case 4: {
                transformer.ExportSession session = (transformer.ExportSession) first;
                ImmutableList.Builder builder = (ImmutableList.Builder) second;
                transformer.ExportError error = (transformer.ExportError) third;
                MultiStateHolder holder = session.owner;
                ImmutableList processed = builder.build();
                transformer.VideoExporter exporter = (transformer.VideoExporter) holder.value;
                util.ResultBuilder resultBuilder = exporter.resultBuilder;
                // Error 7003 with the exporter in a state from 1 to 6 restarts the export instead
                // of reporting it. Pending input and session are cleared, the result builder is
                // reset with status 6, and the saved plan restarts with a fresh MuxerController at
                // position 0. For example, state 3 restarts, while state 0 or any other error code
                // falls through to reporting.
                if (error.errorCode == 7003) {
                    int state = exporter.state;
                    if ((state != 5 && state != 6 ? 0 : 1) != 0 || state == 1 || state == 2 || state == 3 || state == 4) {
                        exporter.pendingInput = null;
                        exporter.activeSession = null;
                        resultBuilder.reset();
                        resultBuilder.status = 6;
                        exporter.state = 0;
                        transformer.ExportPlan plan = exporter.plan;
                        exporter.restart(plan, new transformer.MuxerController(Objects.requireNonNull(exporter.output), exporter.options, exporter.setup, 0, null, exporter.environment), exporter.setup, 0L);
                        return;
                    }
                }
                // On the reporting path the processed entries are kept in the result and the
                // session is cleared. A listener event of type 3 carrying the error is then queued
                // and flushed before the state returns to 0.
                resultBuilder.entries.addAll(processed);
                exporter.activeSession = null;
                util.ListenerGroup listeners = exporter.listeners;
                listeners.queueEvent(-1, new work.ListenerEvent(3, exporter, error));
                listeners.flushEvents();
                exporter.state = 0;
                return;
            }
            case 5: {
                // Codes 5 to 7 pass the stored arguments straight to Unity Ads static helpers.
                UnityAds.a((IUnityAdsShowListener) first, (String) second, (Throwable) third);
                return;
            }
            case 6: {
                UnityAds.c((IUnityAdsLoadListener) first, (String) second, (Throwable) third);
                return;
            }
            case 7: {
                // Third is passed before second, undoing the swapped slots of the code 7
                // constructor.
                SdkProperties.a((IUnityAdsInitializationListener) first, (UnityAds.UnityAdsInitializationError) third,
                        (String) second);
                return;
            }
            case 8: {
                engine.QueueUpdateTask updateTask = (engine.QueueUpdateTask) first;
                ImmutableList.Builder builder = (ImmutableList.Builder) second;
                source.PeriodId readingPeriod = (source.PeriodId) third;
                analytics.EventCollector collector = updateTask.collector;
                ImmutableList queue = builder.build();
                PeriodQueueTracker tracker = collector.periodTracker;
                PlaybackHandle handle = collector.playbackHandle;
                // The tracker keeps its own immutable copy of the built queue.
                tracker.queue = ImmutableList.copyOf(queue);
                // An empty queue leaves the playing and reading periods as they were. Otherwise
                // the head of the queue becomes the playing period.
                if (!queue.isEmpty()) {
                    tracker.playingPeriod = (source.PeriodId) queue.get(0);
                    tracker.readingPeriod = readingPeriod;
                }
                // The current period is looked up only when none is set, so an existing one
                // survives queue updates.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = PeriodQueueTracker.findCurrent(handle, tracker.queue, tracker.playingPeriod, tracker.period);
                }
                // The tracker is refreshed against the player's current timeline after each queue
                // update; this requires the handle to be a PlayerCore.
                tracker.refresh(((engine.PlayerCore) handle).currentTimeline());
                return;
            }
            case 9: {
                relay.SourceEventRelay eventRelay = (relay.SourceEventRelay) first;
                Pair pair = (Pair) second;
                source.LoadInfo loadInfo = (source.LoadInfo) third;
                ((engine.SourceList) eventRelay.owner).eventDispatcher.dispatch((Integer) pair.first, (source.PeriodId) pair.second, loadInfo);
                return;
            }
            default: {
                routing.EventTarget eventTarget = (routing.EventTarget) first;
                Object listener = second;
                source.LoadInfo loadInfo = (source.LoadInfo) third;
                ((source.SourceListener) listener).onEvent(eventTarget.index, eventTarget.periodId, loadInfo);
                return;
            }
        }
    }
}
