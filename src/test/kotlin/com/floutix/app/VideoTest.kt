/*
 * Exercises the video.process bridge action end to end, and parses the blur settings of VideoBlur
 * without running the pipeline. Each test builds a Host, clears the recorded scripts and writes a
 * 3000-byte clip.mp4 into the picked folder that the origin URL maps to. The parse helper calls
 * blurVideo directly, takes the VideoBlurTask it posts from the head of the main looper queue, and
 * unposts that task so only its parsed settings are examined.
 */
package com.floutix.app

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Looper
import android.os.Message
import android.util.Base64
import app.bridge.FileStore
import app.bridge.VideoBlur
import app.bridge.VideoBlurTask
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class VideoTest {
    /**
     * The m/picked path on the app's origin resolves to the file store's picked folder.
     */
    private val url = "https://local.photokeep.example/m/picked/clip.mp4"

    private fun host(): Host = Host().also {
        ShadowPageWebView.scripts.clear()
        File(FileStore.folderFor("picked"), "clip.mp4").writeBytes(ByteArray(3000) { i -> i.toByte() })
    }

    /**
     * The data argument is appended right after the url field, so it must be empty or begin with a
     * comma.
     */
    private fun process(id: Int, data: String = "") =
        """{"id":$id,"action":"video.process","data":{"url":"$url"$data}}"""

    @Test
    fun processSendsProgressThenTheNewVideo() {
        // Worked trace: progress events carry p between 0 and 0.99. The reply gives a new path
        // under videos named by a hex-and-dash identifier, reports 0 faces, and leaves
        // VideoBlur.player released as null.
        val reply = host().request(process(1))!!
        val progress = ShadowPageWebView.scripts.filter { it.startsWith("FX.event(\"video.progress\"") }
            .map { JSONObject(it.substringAfter(",").dropLast(1)).getDouble("p") }
        assertTrue(progress.toString(), progress.isNotEmpty() && progress.all { it in 0.0..0.99 })
        val info = JSONObject(reply.removePrefix("FX.resolve(1,").dropLast(1))
        assertTrue(info.getString("path"), info.getString("path").matches(Regex("videos/[0-9a-f-]+\\.mp4")))
        assertEquals(0, info.getInt("faces"))
        assertNull(VideoBlur.player)
    }

    @Test
    fun missingOrUnreadableVideoIsRejected() {
        val host = host()
        val missing = """{"id":1,"action":"video.process","data":{"url":"https://local.photokeep.example/m/picked/none.mp4"}}"""
        assertEquals("FX.reject(1,\"Vidéo introuvable\")", host.request(missing))
        // A directory in the file's place makes the video unreadable rather than missing, which is
        // a distinct rejection.
        File(FileStore.folderFor("picked"), "clip.mp4").apply { delete(); mkdir() }
        assertEquals("FX.reject(2,\"La vidéo n’a pas pu être lue\")", host.request(process(2)))
        File(FileStore.folderFor("picked"), "clip.mp4").delete()
    }

    @Test
    fun cancelEndsThePendingProcess() {
        val host = host()
        // With a wait of 0 the process reply is not awaited, so it is still pending when the
        // cancel request is sent.
        assertNull(host.request(process(1), 0))
        assertEquals("FX.resolve(2,true)", host.request("""{"id":2,"action":"video.cancel","data":{}}"""))
        assertEquals("FX.reject(1,\"cancelled\")", host.awaitReply("1"))
        // The cancelled renderer reports nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, ShadowPageWebView.scripts.count { it.startsWith("FX.resolve(1,") || it.startsWith("FX.reject(1,") })
        assertFalse(ShadowPageWebView.scripts.any { it.startsWith("FX.event(\"video.progress\"") })
    }

    /** The pipeline task that blurVideo posts, with what it parsed from [data]. */
    private fun parse(host: Host, data: String): VideoBlurTask {
        // Idling first empties the main queue, so the task that blurVideo posts becomes the head
        // message read through mMessages below.
        host.idle()
        VideoBlur.blurVideo(host.activity, JSONObject("""{"url":"$url"$data}"""), Continuation<Any?>(EmptyCoroutineContext) {})
        val task = ReflectionHelpers.getField<Message>(Looper.getMainLooper().queue, "mMessages").callback as VideoBlurTask
        // Removing the task and the pending continuation keeps the pipeline from running and
        // leaves no reply waiting.
        VideoBlur.mainHandler.removeCallbacks(task)
        VideoBlur.pendingContinuation = null
        return task
    }

    @Test
    fun zonesSpotsAndWatermarkAreParsedWithinTheirLimits() {
        val host = host()
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            .toByteArray().let { Base64.encodeToString(it, Base64.NO_WRAP) }
        // Worked example of the limits. Only the first zone is kept: the second has zero width,
        // the third has negative height, and 5 is not an object. The kept zone becomes a rect from
        // (0.1,0.2) to (0.4,0.6). A faceScale of 3 is capped to 1.4, opacity 2 becomes 0.9, style
        // 2 becomes layout 2, and every 20 becomes a period of 10. The only spot kept is the valid
        // PNG, and its always flag becomes pinned.
        val full = parse(host, ""","faceScale":3,"zones":[{"x":0.1,"y":0.2,"w":0.3,"h":0.4},{"x":0.5,"w":0,"h":0.2},{"w":0.2,"h":-1},5],
            "watermark":{"text":"moi","opacity":2,"style":2},"brand":{"every":20,"spots":[{"png":"$png","x":0.1,"y":0.2,"w":0.3,"h":0.4,"always":true},
            {"png":"$png","w":0,"h":0.5},{"png":"$png","w":0.5,"h":-0.1},{"png":"A","w":0.5,"h":0.5}]}""")
        assertEquals(listOf(RectF(0.1f, 0.2f, 0.4f, 0.6f)), full.settings.regions)
        assertEquals(1.4, full.settings.scale, 0.0)
        val wm = full.watermark!!
        assertEquals(listOf("@moi", 2, 0.9, 10.0), listOf(wm.text, wm.layout, wm.opacity, wm.period))
        assertEquals(1, wm.items.size)
        wm.items[0].run { assertEquals(listOf(0.1f, 0.2f, 0.3f, 0.4f, true), listOf(x, y, width, height, pinned)) }

        // At the low end, a scale of 0.1 rises to 0.6, opacity 0 rises to 0.1, every 0 gives a
        // period of 1, and text already starting with @ is kept as is.
        val low = parse(host, ""","faceScale":0.1,"watermark":{"text":"@moi","opacity":0},"brand":{"every":0}""")
        assertEquals(0.6, low.settings.scale, 0.0)
        low.watermark!!.run { assertEquals(listOf("@moi", 0, 0.1, 1.0), listOf(text, layout, opacity, period)) }
        // Spots alone: no text; blank text and no spot: no overlay at all.
        val spotsOnly = parse(host, ""","brand":{"spots":[{"png":"$png","w":0.5,"h":0.5}]}""").watermark!!
        // When no watermark is given, spots use opacity 0.35 and a period of 3, and pinned
        // defaults to false.
        assertEquals(listOf("", 0.35, 3.0, false), listOf(spotsOnly.text, spotsOnly.opacity, spotsOnly.period, spotsOnly.items[0].pinned))
        assertNull(parse(host, ""","watermark":{"text":"  "}""").watermark)
    }
}
