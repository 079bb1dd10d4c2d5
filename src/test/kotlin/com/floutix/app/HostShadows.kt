package com.floutix.app

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** The page's side of the WebView: keeps every script the app evaluates, in order. */
@Implements(WebView::class)
class ShadowPageWebView : ShadowWebView() {
    @Implementation
    public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        scripts.add(script)
        onScript?.invoke(script)
    }

    @RealObject
    private lateinit var view: WebView

    /** Takes the frame it is laid out in, as the device's WebView does (Robolectric's leaves it 0×0). */
    @Implementation
    protected fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean =
        reflector(ViewFrame::class.java, view).setFrame(left, top, right, bottom)

    @ForType(View::class)
    interface ViewFrame {
        @Direct
        fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean
    }

    companion object {
        val scripts = CopyOnWriteArrayList<String>()
        var onScript: ((String) -> Unit)? = null
    }
}

/**
 * The microphone, a device: Robolectric's recorder writes nothing, so this one writes a short
 * recording to the output path when it stops, stops by itself at the maximum duration and tells
 * the info listener, and answers a plain amplitude.
 */
@Implements(MediaRecorder::class)
class ShadowMicrophone : ShadowMediaRecorder() {
    @RealObject
    private lateinit var real: MediaRecorder
    private var recording = false
    private val handler = Handler(Looper.getMainLooper())
    private val limit = Runnable {
        if (recording) {
            writeRecording()
            infoListener?.onInfo(real, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0)
        }
    }

    @Implementation
    public override fun prepare() {
        // As the device does: prepare opens the output file, and fails when it can't.
        java.io.RandomAccessFile(outputPath, "rw").close()
        super.prepare()
    }

    @Implementation
    public override fun start() {
        super.start()
        recording = true
        if (maxDuration > 0) handler.postDelayed(limit, maxDuration.toLong())
    }

    @Implementation
    public override fun stop() {
        check(recording) { "stop called in an invalid state" }
        writeRecording()
        super.stop()
    }

    @Implementation
    public override fun release() {
        handler.removeCallbacks(limit)
        recording = false
        super.release()
    }

    @Implementation
    fun getMaxAmplitude(): Int = if (recording) 3276 else 0

    private fun writeRecording() {
        recording = false
        handler.removeCallbacks(limit)
        // An MP4 'ftyp' box: enough for the bytes to read as an M4A file.
        File(outputPath).writeBytes(byteArrayOf(0, 0, 0, 24) + "ftypM4A \u0000\u0000\u0000\u0000M4A isom".toByteArray())
    }
}
