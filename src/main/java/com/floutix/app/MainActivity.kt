package com.floutix.app

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.bridge.ActivityResultHandler
import app.bridge.BackPressCallback
import app.bridge.CaptureStateConsumer
import app.bridge.ScreenCaptureListener
import app.bridge.WebViewLoader
import app.dispatch.TaskDispatcher
import app.state.WebAppHolder
import core.PushState
import core.ScreenGuard
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.function.Consumer

/** The one screen: the page in a WebView, plus the system pickers and prompts its actions wait for. */
class MainActivity : FragmentActivity() {
    lateinit var root: FrameLayout
    lateinit var web: WebAppHolder

    // Sessions waiting for a picker or permission answer (see ActivityResultHandler).
    var multiPickSession: CancellableContinuation<List<Uri>>? = null
    var pickSession: CancellableContinuation<Uri?>? = null
    var captureSession: CancellableContinuation<ActivityResult>? = null
    var permissionSession: CancellableContinuation<Boolean>? = null

    // Share sheet: its result completes pendingResult.
    var pendingResult: CompletableDeferred<ActivityResult>? = null
    val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { pendingResult?.complete(it) }

    private val multiPickLauncher = launcherFor(ActivityResultContracts.PickMultipleVisualMedia(20), 0)
    private val pickLauncher = launcherFor(ActivityResultContracts.PickVisualMedia(), 1)
    private val permissionLauncher = launcherFor(ActivityResultContracts.RequestPermission(), 3)
    private val screenCaptureListener = ScreenCaptureListener()
    @Suppress("UNCHECKED_CAST")
    private val captureStateConsumer = CaptureStateConsumer() as Consumer<Int>

    @Suppress("UNCHECKED_CAST")
    private fun <I> launcherFor(contract: ActivityResultContract<I, *>, callbackId: Int): ActivityResultLauncher<I> =
        registerForActivityResult(contract as ActivityResultContract<I, Any?>, ActivityResultHandler(this, callbackId))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        root = FrameLayout(this)
        web = WebAppHolder(this)
        root.addView(web.webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
        ViewCompat.setOnApplyWindowInsetsListener(root, TaskDispatcher(0))
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
        ScreenGuard.apply(this, ScreenGuard.enabled)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            captureStateConsumer.accept(windowManager.addScreenRecordingCallback(mainExecutor, captureStateConsumer))
        }
        readLink(intent)
        web.webView.loadUrl("https://local.photokeep.example/")
        lifecycleScope.launch { WebViewLoader(this@MainActivity).load() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readLink(intent)
    }

    private fun readLink(intent: Intent?) {
        intent?.getStringExtra("link")?.let { PushState.link = it }
    }

    override fun onStart() {
        super.onStart()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) registerScreenCaptureCallback(mainExecutor, screenCaptureListener)
    }

    override fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) unregisterScreenCaptureCallback(screenCaptureListener)
        super.onStop()
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) windowManager.removeScreenRecordingCallback(captureStateConsumer)
        if (instance === this) instance = null
        super.onDestroy()
    }

    suspend fun requestPermission(permission: String): Boolean = suspendCancellableCoroutine {
        permissionSession = it
        permissionLauncher.launch(permission)
    }

    /** Photos for photos.pick: one item through the single picker, more through the multiple one. */
    suspend fun pickMediaUpTo(max: Int): List<Uri> {
        val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        if (max == 1) return listOfNotNull(pickOne(request))
        return suspendCancellableCoroutine<List<Uri>> {
            multiPickSession = it
            multiPickLauncher.launch(request)
        }.take(max)
    }

    /** Items for the page's file input: videos only when it asks for video. */
    suspend fun pickMediaItems(onlyVideos: Boolean): List<Uri> = suspendCancellableCoroutine {
        multiPickSession = it
        multiPickLauncher.launch(
            PickVisualMediaRequest(
                if (onlyVideos) ActivityResultContracts.PickVisualMedia.VideoOnly
                else ActivityResultContracts.PickVisualMedia.ImageAndVideo,
            ),
        )
    }

    suspend fun pickVideo(): Uri? = pickOne(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))

    private suspend fun pickOne(request: PickVisualMediaRequest): Uri? = suspendCancellableCoroutine {
        pickSession = it
        pickLauncher.launch(request)
    }

    companion object {
        @JvmField
        @Volatile
        var instance: MainActivity? = null
    }
}
