/*
 * Runs one of many unrelated background or UI jobs, chosen by the integer kind fixed at
 * construction, against a single target object that each branch casts to the type it expects. The
 * two values are set once by a constructor and only read in run, so a task can be posted to any
 * executor, handler or view queue and rerun. Branches cover WorkManager delegation and
 * cancellation, latency aggregation and upload for pose and segmentation logs, an auto-scroll step
 * that reposts itself, pending-value delivery, request queuing, dialog and view callbacks, media
 * release and idle-connection eviction. The kind must match the target's type, or run fails with a
 * ClassCastException.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "UNCHECKED_CAST",
    "UNUSED_VARIABLE",
)

package app.background

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.D_2
import androidx.work.CoroutineWorker
import androidx.work.Worker
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.multiprocess.RemoteCoroutineWorker

import api.ApiClient

import apiclient.ClientSession
import apiclient.ConnectionAttempt

import auth.AuthCallbacks
import auth.AuthFragment
import auth.FingerprintDialog


import common.Analytics
import common.Logs
import common.PoseLogRecordBuilder

import completion.CompletionDispatcher

import concurrent.FutureListener

import config.SegmentationConfig

import constraints.ConstraintsTracker


import dispatch.LatchListener
import dispatch.RequestQueue

import executors.LoggingExecutor

import extraction.ExtractorHolder

import fragment.DialogHost

import futures.Cancellation

import holder.Handle

import java.util.ArrayDeque
import java.util.Collections
import java.util.RandomAccess
import java.util.concurrent.CountDownLatch

import logging.LogEvent
import logging.LoggingOptions

import logtasks.LogUploadTask

import media.ProgressiveSource

import net.PooledConnection

import parsers.ContainerParser

import pool.IdleConnectionPool

import posedetection.PoseAggregate
import posedetection.PoseAggregateBuilder
import posedetection.PoseDetectionLogger
import posedetection.PoseDetectorOptions
import posedetection.PoseEventType
import posedetection.PoseKeySet
import posedetection.PoseLatencyMultimap
import posedetection.PoseLatencyStats
import posedetection.PoseModelType
import posedetection.PoseRandomAccessList

import requests.Request
import requests.SessionRequest

import scroll.AutoScroller

import segmentation.SegmentationAggregate
import segmentation.SegmentationAggregateBuilder
import segmentation.SegmentationEventType
import segmentation.SegmentationKeySet
import segmentation.SegmentationLatencyMultimap
import segmentation.SegmentationLatencyStats
import segmentation.SegmentationLogger
import segmentation.SegmentationModelType
import segmentation.SegmentationRandomAccessList
import segmentation.SegmenterOptions

import sessions.SessionRequestHolder

import stats.LatencyStatsBuilder
import stats.SegmentationLogRecordBuilder
import stats.WrappedList

import status.ConnectionStatus

import ui.BaseFragment
import ui.FragmentStack

import util.IoUtils

import views.ViewHelpers

import web.WebPage

import widget.DropDownList

import work.FailureResult
import work.RetryResult
import work.WorkData
import work.WorkLog

import workimpl.WorkRuntime

import workspec.WorkSpecStoreImpl

/**
 * A Runnable whose behaviour is chosen by kind; run dispatches on it, and any kind from 0 to 25
 * without a branch of its own falls through to the connection-pool cleanup loop.
 */
class BackgroundTask : Runnable {
    /**
     * Branch selector read by run; it never changes after construction.
     */
    @JvmField
    val kind: Int

    /**
     * Object the selected branch acts on, cast in run to the type that branch expects.
     */
    @JvmField
    val target: Any

    /**
     * Pose latency aggregation, handled by branch 3; only the logger is kept.
     */
    constructor(logger: PoseDetectionLogger, options: LoggingOptions) {
        kind = 3
        target = logger
    }

    /**
     * Segmentation latency aggregation, handled by branch 4; only the logger is kept.
     */
    constructor(logger: SegmentationLogger, config: SegmentationConfig) {
        kind = 4
        target = logger
    }

    /**
     * Keeps the page's WebView rather than the page, so branch 7 can destroy it directly.
     */
    constructor(page: WebPage) {
        kind = 7
        target = page.webView
    }

    /**
     * General form: the caller picks the kind and must pass a target of the matching type.
     */
    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Same as the general form, typed for branches that read a Handle, such as 0 and 16.
     */
    constructor(handle: Handle, kind: Int) {
        this.kind = kind
        target = handle
    }

    // Moves the pending value out under the lock, then delivers it.
    private fun postPendingValue() {
        // Delivery through setValue runs after the lock is released, so the lock is never held
        // during delivery. pendingData is reset to D_2.NOT_SET before delivery.
        val liveData = target as D_2<Any?>
        var value: Any?
        synchronized(liveData.dataLock) {
            value = liveData.pendingData
            liveData.pendingData = D_2.NOT_SET
        }
        liveData.setValue(value)
    }

    override fun run() {
        when (kind) {
            0 -> {
                val value = (target as Handle).value
            }
            1 -> {
                // Decides whether to run the wrapped delegate worker now, retry later or fail, and
                // completes worker.future in every path except a successful start, where the
                // delegate's own future finishes the work.
                val worker = target as ConstraintTrackingWorker
                // The delegate's class name travels in the worker's input data under this key.
                val className = worker.inputData
                    .getString("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                // A missing or empty class name leaves nothing to run, so the work fails at once
                // with empty output.
                if (TextUtils.isEmpty(className)) {
                    WorkLog.get().error(ConstraintTrackingWorker.TAG, "No worker to delegate to.")
                    worker.future.set(FailureResult(WorkData.EMPTY))
                } else {
                    // The factory may return null when it cannot build the named class; that is
                    // checked just below.
                    worker.delegate = worker.workerFactory.createWorkerWithDefaultFallback(
                        worker.applicationContext,
                        className,
                        worker.workerParameters,
                    )
                    if (worker.delegate == null) {
                        WorkLog.get().debug(ConstraintTrackingWorker.TAG, "No worker to delegate to.")
                        worker.future.set(FailureResult(WorkData.EMPTY))
                    } else {
                        // Loads this worker's own work spec by id so its constraints can be
                        // checked.
                        val workSpecDao = WorkRuntime.getInstance(worker.applicationContext).workDatabase.workSpecDao()
                        val id = worker.id.toString()
                        val workSpec = (workSpecDao as WorkSpecStoreImpl).getWorkSpec(id)
                        if (workSpec == null) {
                            worker.future.set(FailureResult(WorkData.EMPTY))
                        } else {
                            // The tracker reports back to the worker itself, which lets later
                            // constraint changes reach it.
                            val tracker = ConstraintsTracker(worker.applicationContext, worker.taskExecutor, worker)
                            // Tracks only this one spec, so the check below concerns this worker
                            // alone.
                            tracker.replace(Collections.singletonList(workSpec))
                            if (tracker.areAllConstraintsMet(worker.id.toString())) {
                                WorkLog.get().debug(
                                    ConstraintTrackingWorker.TAG,
                                    String.format(
                                        "%s%s",
                                        "Constraints met for delegate ",
                                        className,
                                    ),
                                )
                                try {
                                    // Hands the delegate's result to the worker through a listener
                                    // run on the background executor, so this thread does not
                                    // block.
                                    val future = worker.delegate.startWork()
                                    future.addListener(FutureListener(worker, future, 3, false), worker.backgroundExecutor)
                                } catch (e: Throwable) {
                                    val throwables = arrayOf(e)
                                    val log = WorkLog.get()
                                    val tag = ConstraintTrackingWorker.TAG
                                    log.debug(
                                        tag,
                                        String.format(
                                            "%s%s%s",
                                            "Delegated worker ",
                                            className,
                                            " threw exception in startWork.",
                                        ),
                                        throwables,
                                    )
                                    // Checked under worker.lock. If areConstraintsUnmet is set,
                                    // constraints went unmet while the delegate was starting, so
                                    // the work is retried rather than failed.
                                    synchronized(worker.lock) {
                                        if (worker.areConstraintsUnmet) {
                                            WorkLog.get().debug(tag, "Constraints were unmet, Retrying.")
                                            worker.future.set(RetryResult())
                                        } else {
                                            worker.future.set(FailureResult(WorkData.EMPTY))
                                        }
                                    }
                                }
                            } else {
                                WorkLog.get().debug(
                                    ConstraintTrackingWorker.TAG,
                                    String.format(
                                        "%s%s%s",
                                        "Constraints not met for delegate ",
                                        className,
                                        ". Requesting retry.",
                                    ),
                                )
                                // Unmet constraints end in a retry rather than a failure, so the
                                // work is scheduled again.
                                worker.future.set(RetryResult())
                            }
                        }
                    }
                }
            }
            2 -> {
                // Cancels the running coroutine when the outer future has been cancelled, so the
                // work stops instead of finishing for nobody.
                val worker = target as RemoteCoroutineWorker
                if (worker.future.value is Cancellation) {
                    worker.job.cancel(null)
                }
            }
            3 -> {
                // Turns the collected pose latencies into one aggregate log event per options key,
                // uploads each, then drops the bucket.
                val logger = target as PoseDetectionLogger
                val eventType = PoseEventType.AGGREGATED_ON_DEVICE_POSE_DETECTION
                val buckets = logger.latencyBuckets
                // With no samples for this event type, nothing is logged or removed.
                val multimap = buckets[eventType] as PoseLatencyMultimap?
                if (multimap != null) {
                    // The key-set view is created on first use and cached on the multimap for
                    // later runs.
                    var keys = multimap.keySetCache
                    if (keys == null) {
                        keys = PoseKeySet(multimap, multimap.map)
                        multimap.keySetCache = keys
                    }
                    for (key in keys) {
                        // A key with no stored collection is treated as an empty list.
                        val values = (multimap.map[key] as Collection<*>? ?: ArrayList<Any?>(3)) as List<*>
                        // Copies the samples through a list view, picked by whether the stored
                        // list supports fast indexed access, so sorting the copy leaves the
                        // multimap unchanged.
                        val latencies = ArrayList<Long>(
                            (if (values is RandomAccess) {
                                PoseRandomAccessList(multimap, key, values, null)
                            } else {
                                WrappedList(multimap, key, values, null)
                            }) as Collection<Long>,
                        )
                        // The percentile calls below rely on ascending order.
                        Collections.sort(latencies)
                        val statsBuilder = LatencyStatsBuilder()
                        val size = latencies.size
                        var total = 0L
                        var index = 0
                        // Sums the samples for the mean; for [10, 20, 30, 40] the total is 100 and
                        // the mean 25, and integer division makes [10, 11] give 10.
                        while (index < size) {
                            val latency = latencies[index]
                            index++
                            total = latency + total
                        }
                        // All stats are stored as non-negative values.
                        statsBuilder.mean = total / latencies.size and 0x7fffffffffffffffL
                        // Percentile 100 of a sorted list serves as the maximum and percentile 0
                        // as the minimum, with 75, 50 and 25 between.
                        statsBuilder.max = PoseDetectionLogger.percentile(latencies, 100.0) and 0x7fffffffffffffffL
                        statsBuilder.p75 = PoseDetectionLogger.percentile(latencies, 75.0) and 0x7fffffffffffffffL
                        statsBuilder.p50 = PoseDetectionLogger.percentile(latencies, 50.0) and 0x7fffffffffffffffL
                        statsBuilder.p25 = PoseDetectionLogger.percentile(latencies, 25.0) and 0x7fffffffffffffffL
                        statsBuilder.min = PoseDetectionLogger.percentile(latencies, 0.0) and 0x7fffffffffffffffL
                        val latencyStats = PoseLatencyStats(statsBuilder)
                        // The sample count is the number of latencies recorded for this options
                        // key.
                        val sampleCount = latencies.size
                        // Keys of the multimap are the detector options the samples were taken
                        // with, and they are reported alongside the stats.
                        val options = key as PoseDetectorOptions
                        val record = PoseLogRecordBuilder()
                        record.modelType = PoseModelType.TYPE_THICK
                        val aggregate = PoseAggregateBuilder()
                        aggregate.sampleCount = sampleCount and 0x7fffffff
                        aggregate.options = options
                        aggregate.latency = latencyStats
                        record.aggregate = PoseAggregate(aggregate)
                        val event = LogEvent.create(record)
                        val identifier = logger.identifier()
                        // Upload runs on the shared logging executor, not on this thread.
                        LoggingExecutor.INSTANCE.execute(LogUploadTask(logger, event, eventType, identifier, 4))
                    }
                    // Removing the bucket after every key is reported means the next run only sees
                    // samples added afterwards.
                    buckets.remove(eventType)
                }
            }
            4 -> {
                // Same aggregation as the pose branch, for segmentation latencies, with segmenter
                // options as keys.
                val logger = target as SegmentationLogger
                val eventType = SegmentationEventType.AGGREGATED_ON_DEVICE_SEGMENTATION
                val buckets = logger.latencyBuckets
                val multimap = buckets[eventType] as SegmentationLatencyMultimap?
                if (multimap != null) {
                    var keys = multimap.keySetCache
                    if (keys == null) {
                        keys = SegmentationKeySet(multimap, multimap.map)
                        multimap.keySetCache = keys
                    }
                    for (key in keys) {
                        // Missing collections count as empty, as in the pose branch.
                        val values = (multimap.map[key] as Collection<*>? ?: ArrayList<Any?>(3)) as List<*>
                        val latencies = ArrayList<Long>(
                            (if (values is RandomAccess) {
                                SegmentationRandomAccessList(multimap, key, values, null)
                            } else {
                                WrappedList(multimap, key, values, null)
                            }) as Collection<Long>,
                        )
                        // Sorted ascending for the percentile calls that follow.
                        Collections.sort(latencies)
                        val statsBuilder = LatencyStatsBuilder()
                        val size = latencies.size
                        var total = 0L
                        var index = 0
                        while (index < size) {
                            val latency = latencies[index]
                            index++
                            total = latency + total
                        }
                        // Integer mean of the samples, stored without a sign bit like the other
                        // stats.
                        statsBuilder.mean = total / latencies.size and 0x7fffffffffffffffL
                        statsBuilder.max = SegmentationLogger.percentile(latencies, 100.0) and 0x7fffffffffffffffL
                        statsBuilder.p75 = SegmentationLogger.percentile(latencies, 75.0) and 0x7fffffffffffffffL
                        statsBuilder.p50 = SegmentationLogger.percentile(latencies, 50.0) and 0x7fffffffffffffffL
                        statsBuilder.p25 = SegmentationLogger.percentile(latencies, 25.0) and 0x7fffffffffffffffL
                        statsBuilder.min = SegmentationLogger.percentile(latencies, 0.0) and 0x7fffffffffffffffL
                        val latencyStats = SegmentationLatencyStats(statsBuilder)
                        val sampleCount = latencies.size
                        val options = key as SegmenterOptions
                        val record = SegmentationLogRecordBuilder()
                        record.modelType = SegmentationModelType.TYPE_THICK
                        val aggregate = SegmentationAggregateBuilder()
                        aggregate.sampleCount = sampleCount and 0x7fffffff
                        aggregate.options = options
                        aggregate.latency = latencyStats
                        record.aggregate = SegmentationAggregate(aggregate)
                        // Unlike the pose branch, the event is built with the constructor rather
                        // than LogEvent.create.
                        val event = LogEvent(record, 0)
                        val identifier = logger.identifier()
                        LoggingExecutor.INSTANCE.execute(LogUploadTask(logger, event, eventType, identifier, 5))
                    }
                    // The segmentation bucket is dropped once all its keys have been reported.
                    buckets.remove(eventType)
                }
            }
            5 -> {
                (target as kotlin.jvm.internal.Ref.BooleanRef).element = true
                Analytics.send("ads.started", emptyMap<String, Any?>())
            }
            6 -> {
                // One frame of auto-scrolling; while it keeps going it reposts itself on the
                // target view, so it runs once per animation frame until animating is false.
                val autoScroller = target as AutoScroller
                val view = autoScroller.target
                val animation = autoScroller.scroller
                if (autoScroller.animating) {
                    // On the first frame after a reset the ramp restarts at the current time, with
                    // stopTime -1 meaning no stop has been requested yet.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        animation.startTime = now
                        animation.stopTime = -1L
                        animation.deltaTime = now
                        animation.stopValue = 0.5f
                    }
                    // Scrolling ends once a requested stop has had its full ramp-down time, or as
                    // soon as shouldAnimate turns false.
                    if (animation.stopTime > 0L &&
                        AnimationUtils.currentAnimationTimeMillis() > animation.stopTime + animation.rampDownDuration ||
                        !autoScroller.shouldAnimate()
                    ) {
                        autoScroller.animating = false
                    } else {
                        // needsCancel is cleared first so the synthetic cancel event goes to the
                        // view only once.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false
                            // Cancel any touch the target view is still tracking.
                            val uptimeMillis = SystemClock.uptimeMillis()
                            // The event is recycled after use.
                            val event = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                            view.onTouchEvent(event)
                            event.recycle()
                        }
                        // deltaTime is seeded with the start time when the ramp is reset, so zero
                        // here means the ramp was never started.
                        if (animation.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis()
                        // Samples the ramp value for the current time, then moves deltaTime
                        // forward so the next frame measures only its own elapsed time.
                        val value = animation.valueAt(currentAnimationTimeMillis)
                        val elapsed = currentAnimationTimeMillis - animation.deltaTime
                        animation.deltaTime = currentAnimationTimeMillis
                        // Scales the elapsed time by 4v(1 - v) and deltaY; with v = 0.5 the factor
                        // is 1, so 16 ms and a deltaY of 2 give 32, while v = 0.25 gives a factor
                        // of 0.75.
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * animation.deltaY).toInt()
                        autoScroller.listView.scrollListBy(delta)
                        val animators = ViewHelpers.animators
                        // Reposting this same task continues the loop on the next animation frame.
                        view.postOnAnimation(this)
                    }
                }
            }
            7 -> {
                (target as WebView).destroy()
            }
            8 -> {
                // Runs the wrapped task and logs Exceptions instead of letting them reach the
                // executor's thread; Errors are not caught.
                try {
                    (target as Runnable).run()
                } catch (e: Exception) {
                    Logs.error("Executor", "Background execution failure.", e)
                }
            }
            9 -> {
                val dispatcher = target as CompletionDispatcher
                // The countdown happens under the dispatcher's lock, which serializes it with
                // other code that holds that lock.
                synchronized(dispatcher.lock) {
                    ((dispatcher.listener as LatchListener).latch as CountDownLatch).countDown()
                }
            }
            10 -> {
                // Wraps the session in a request, queues it on the session's owner and starts it
                // at once only when the queue has nothing active.
                val session = (target as SessionRequestHolder).session
                val queue = session.owner as RequestQueue
                val request: Request = SessionRequest(session)
                request.queue = queue
                (queue.pending as ArrayDeque<Request>).add(request)
                // With a request already active, the new one waits in pending behind it.
                if (queue.active == null) {
                    queue.startNext()
                }
            }
            11 -> {
                val host = target as DialogHost
                // Reports the dialog currently shown to the host's dismiss listener.
                host.dismissListener.onDismiss(host.shownDialog)
            }
            12 -> {
                val fragment = target as BaseFragment
                // Only a fragment whose view root exists gets its animation info.
                if (fragment.viewRoot != null) {
                    fragment.animationInfo()
                }
            }
            13 -> {
                (target as FragmentStack).executePending(true)
            }
            14 -> postPendingValue()
            15 -> {
                (target as ClientSession).process()
            }
            16 -> {
                val client: ApiClient = ((target as Handle).value as ClientSession).client
                // The message names the client's class and says it is disconnecting after
                // sign-out.
                client.disconnect(client.javaClass.name + " disconnecting because it was signed out.")
            }
            17 -> {
                (target as ConnectionAttempt).callbacks.onFailure(ConnectionStatus(4))
            }
            18 -> {
                val list = target as DropDownList
                // The hover task is cleared before the state refresh, which marks it as no longer
                // pending.
                list.hoverTask = null
                list.drawableStateChanged()
            }
            19 -> {
                val searchText = target as SearchView.SearchAutoComplete
                // A one-shot flag: the keyboard is requested once and the flag is cleared.
                if (searchText.hasPendingShowSoftInputRequest) {
                    (searchText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .showSoftInput(searchText, 0)
                    searchText.hasPendingShowSoftInputRequest = false
                }
            }
            20 -> {
                // Opens the toolbar's overflow menu only if both the menu view and its presenter
                // exist.
                val menuView = (target as Toolbar).menuView
                if (menuView != null) {
                    val presenter = menuView.presenter
                    if (presenter != null) {
                        presenter.showOverflow()
                    }
                }
            }
            21 -> {
                val viewModel = (target as AuthFragment).viewModel
                // Callbacks are created only when missing, so a second run keeps the existing
                // ones.
                if (viewModel.callbacks == null) {
                    viewModel.callbacks = AuthCallbacks()
                }
            }
            22 -> {
                val dialog = target as FingerprintDialog
                val context = dialog.hostContext()
                // Without a context the string resource cannot be read, so the dialog is left as
                // it is.
                if (context == null) {
                    Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.")
                } else {
                    // Puts the dialog model back to state 1 and its default fingerprint message.
                    dialog.dialogModel.setState(1)
                    dialog.dialogModel.setMessage(context.getString(com.floutix.app.R.string.fingerprint_dialog_message))
                }
            }
            23 -> {
                // Same cancellation handoff as branch 2, for a CoroutineWorker.
                val worker = target as CoroutineWorker
                if (worker.future.value is Cancellation) {
                    worker.job.cancel(null)
                }
            }
            24 -> {
                // Runs the synchronous work on this thread and completes the future with its
                // result, or with the thrown error so callers waiting on it are released.
                val worker = target as Worker
                try {
                    val result = worker.doWork()
                    worker.future.set(result)
                } catch (e: Throwable) {
                    worker.future.setException(e)
                }
            }
            25 -> {
                // Releases the media source: each sample buffer is reset and drops its session,
                // then the extractor is released and its input cleared.
                val source = target as ProgressiveSource
                val buffers = source.sampleBuffers
                for (buffer in buffers) {
                    // Every buffer is reset, whether or not it holds a session.
                    buffer.reset(true)
                    val session = buffer.session
                    if (session != null) {
                        // The session is released with the buffer's event dispatcher before the
                        // buffer forgets both it and its format.
                        session.release(buffer.eventDispatcher)
                        buffer.session = null
                        buffer.format = null
                    }
                }
                val holder: ExtractorHolder = source.extractorHolder
                // The extractor may already be gone; release happens only once, since the field is
                // cleared afterwards.
                val extractor = holder.extractor as ContainerParser?
                if (extractor != null) {
                    extractor.release()
                    holder.extractor = null
                }
                // Input is cleared whether or not an extractor was present.
                holder.input = null
            }
            else -> while (true) {
                // Connection-pool cleanup loop: each pass either evicts one idle connection and
                // repeats at once, or waits until the next connection could expire, or returns
                // when the pool is empty.
                val pool = target as IdleConnectionPool
                val nanoTime = System.nanoTime()
                var waitNanos = 0L
                var longestIdle: PooledConnection? = null
                var evict = false
                // Counting and choosing which connection to evict happen under the pool's monitor
                // so the connection list cannot change meanwhile.
                synchronized(pool) {
                    var longestIdleDuration = Long.MIN_VALUE
                    var idleCount = 0
                    var inUseCount = 0
                    for (connection in pool.connections) {
                        // A connection with live allocations counts as in use and is never chosen
                        // for eviction.
                        if (pool.pruneAndCountAllocations(connection, nanoTime) > 0) {
                            inUseCount++
                            continue
                        }
                        idleCount++
                        val idleDuration = nanoTime - connection.idleAtNanos
                        if (idleDuration > longestIdleDuration) {
                            longestIdle = connection
                            longestIdleDuration = idleDuration
                        }
                    }
                    // For example, with a keep-alive of 5 minutes, one idle connection idle for 2
                    // minutes and a maximum of 5 idle, the loop waits 3 minutes before checking
                    // again.
                    waitNanos = pool.keepAliveNanos
                    // Eviction happens when the longest idle time has reached the keep-alive or
                    // there are more idle connections than allowed.
                    if (longestIdleDuration < waitNanos && idleCount <= pool.maxIdleConnections) {
                        if (idleCount > 0) {
                            waitNanos -= longestIdleDuration
                        } else if (inUseCount == 0) {
                            // Nothing left to clean up.
                            pool.cleanupRunning = false
                            // -1 tells the code below to leave the loop, and cleanupRunning is
                            // false by then so a new cleanup can be started.
                            waitNanos = -1L
                        }
                    } else {
                        // The connection is only removed from the list here; its socket is closed
                        // below, outside the lock.
                        pool.connections.remove(longestIdle)
                        evict = true
                    }
                }
                if (evict) {
                    // longestIdle is non-null whenever evict is set, because eviction needs at
                    // least one idle connection.
                    IoUtils.closeQuietly(longestIdle!!.socket)
                    // A zero wait runs the next pass at once, in case more connections should go.
                    waitNanos = 0L
                }
                if (waitNanos == -1L) {
                    return
                }
                if (waitNanos > 0L) {
                    // Splits the wait for Object.wait; 1,500,000 ns becomes 1 ms plus 500,000 ns.
                    val waitMillis = waitNanos / 1000000L
                    val remainingNanos = waitNanos - 1000000L * waitMillis
                    // wait needs the pool's monitor; it can also be woken early through that
                    // monitor, and an interrupt simply starts the next pass.
                    synchronized(pool) {
                        try {
                            (pool as Object).wait(waitMillis, remainingNanos.toInt())
                        } catch (ignored: InterruptedException) {
                        }
                    }
                }
            }
        }
    }
}
