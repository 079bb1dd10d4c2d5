/*
 * Exercises the audio.record start, stop and cancel actions through Host.request, with
 * MediaRecorder replaced by ShadowMicrophone and the main looper advanced by hand so that timed
 * work runs. Level readings and the limit notice arrive as FX.event scripts captured by
 * ShadowPageWebView, while replies are FX.resolve or FX.reject strings. VoiceRecorder keeps the
 * live recorder and its file in static fields. For that reason setUp clears the recorder before
 * each Host is built, and some tests swap recordingFile to reach the failure paths.
 */
package com.floutix.app

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Looper
import android.util.Base64
import app.bridge.VoiceRecorder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaRecorder
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class VoiceRecorderTest {
    private val scripts get() = ShadowPageWebView.scripts
    private lateinit var host: Host
    /**
     * This is the cache file that the start action records into.
     */
    private val voiceFile get() = File(host.app.cacheDir, "fx-voice.m4a")

    @Before
    fun setUp() {
        VoiceRecorder.recorder = null
        host = Host()
    }

    private fun ask(id: Int, action: String, data: String = "{}") =
        host.request("""{"id":$id,"action":"audio.record.$action","data":$data}""")

    /**
     * Parses the JSON object that sits between the first comma and the closing parenthesis of a
     * reply.
     */
    private fun result(reply: String?) = JSONObject(reply!!.substringAfter(",").dropLast(1))

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Keeps only the audio.level events, in the order they were sent, and parses each one's
     * payload.
     */
    private fun levels() = scripts.filter { it.startsWith("FX.event(\"audio.level\",") }
        .map { JSONObject(it.substringAfter(",").dropLast(1)) }

    /**
     * Reads the shadow of whichever recorder VoiceRecorder currently holds, so call it again after
     * each start.
     */
    private fun mic() = Shadow.extract<ShadowMicrophone>(VoiceRecorder.recorder)

    @Test
    fun startRecordsVoiceMemoAndSendsLevels() {
        assertEquals("FX.resolve(1,{\"ok\":true})", ask(1, "start"))
        val mic = mic()
        // With no "max" given, the limit defaults to 120 000 ms.
        assertEquals(
            listOf(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC, 22050, 1, 32000, 120_000),
            listOf(mic.audioSource, mic.outputFormat, mic.audioEncoder, mic.audioSamplingRate, mic.audioChannels, mic.audioEncodingBitRate, mic.maxDuration),
        )
        assertEquals(voiceFile.absolutePath, mic.outputPath)
        idleFor(1_500)
        val levels = levels()
        // Levels are sent every 100 ms, so 1.5 s gives 15 events stamped 0.1 to 1.5 s.
        assertEquals((1..15).map { it / 10.0 }, levels.map { it.getDouble("t") })
        assertEquals(-20.0, levels[0].getDouble("db"), 0.01)
        // Releases the recorder so that no level timer carries over.
        ask(2, "cancel")
    }

    @Test
    fun stopReturnsRecordingAndRemovesIt() {
        ask(1, "start", """{"max":10}""")
        idleFor(1_500)
        val reply = result(ask(2, "stop"))
        assertEquals(1.5, reply.getDouble("dur"), 1e-9)
        assertEquals("audio/mp4", reply.getString("mime"))
        // Bytes 4 to 7 of an MP4 file hold the ftyp box type.
        assertEquals("ftyp", String(Base64.decode(reply.getString("data"), Base64.DEFAULT), 4, 4))
        assertFalse(voiceFile.exists())
        val count = levels().size
        // No level events may follow a stop.
        idleFor(500)
        assertEquals(count, levels().size)
    }

    @Test
    fun cancelReleasesRecorderAndRemovesFile() {
        ask(1, "start")
        val mic = mic()
        idleFor(300)
        assertEquals("FX.resolve(2,true)", ask(2, "cancel"))
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.state)
        assertNull(VoiceRecorder.recorder)
        assertFalse(voiceFile.exists())
        val count = levels().size
        idleFor(500)
        assertEquals(count, levels().size)
    }

    @Test
    fun limitClampsKeepsRecordingAndGivesDuration() {
        ask(1, "start", """{"max":1}""")
        // "max" is in seconds and is clamped to the range 5 to 300, so 1 becomes 5 000 ms.
        assertEquals(5_000, mic().maxDuration)
        idleFor(7_000)
        // After the 5 s limit the audio.max event is sent, but the recording stays open for stop.
        val max = scripts.indexOf("FX.event(\"audio.max\",{})")
        assertTrue(max >= 0)
        assertTrue(voiceFile.length() > 0)
        // The duration stops at the limit even though 7 s have passed.
        assertEquals(5.0, result(ask(2, "stop")).getDouble("dur"), 1e-9)
        ask(3, "start", """{"max":1000}""")
        assertEquals(300_000, mic().maxDuration)
        ask(4, "cancel")
    }

    @Test
    fun stopFailsWithoutUsableRecording() {
        assertEquals("FX.reject(1,\"Aucun enregistrement en cours\")", ask(1, "stop"))
        ask(2, "start")
        // An existing but empty file is reported as too short.
        VoiceRecorder.recordingFile = File(host.app.cacheDir, "empty.m4a").apply { createNewFile() }
        assertEquals("FX.reject(3,\"Enregistrement trop court\")", ask(3, "stop"))
        ask(4, "start")
        // A file that was never created is reported as empty.
        VoiceRecorder.recordingFile = File(host.app.cacheDir, "none.m4a")
        assertEquals("FX.reject(5,\"Enregistrement vide\")", ask(5, "stop"))
    }

    @Test
    fun startFailsWhenRefusedOrMicrophoneUnusable() {
        shadowOf(host.app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        // Without the permission, start returns no immediate reply and waits for the permission
        // result.
        assertNull(ask(1, "start"))
        val asked = shadowOf(host.activity).lastRequestedPermission
        host.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(host.awaitReply("1")!!.startsWith("FX.reject(1,\"Micro refusé : "))
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Making the recording path a directory forces the recorder setup to fail, and no recorder
        // is kept.
        File(voiceFile, "x").apply { parentFile!!.mkdirs() }.createNewFile()
        assertEquals("FX.reject(2,\"Enregistrement impossible\")", ask(2, "start"))
        assertNull(VoiceRecorder.recorder)
    }
}
