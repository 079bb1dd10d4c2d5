/*
 * Runs one voice recording at a time through shared singleton fields. startRecording requires the
 * RECORD_AUDIO permission and ends any earlier session. It then configures and starts a recorder
 * that writes to a fixed cache file, and schedules levelTask on the main thread. stopRecording
 * stops and releases the recorder, cancels pending levelTask runs and deletes the recording file.
 */
package app.bridge

import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.floutix.app.MainActivity
import java.io.File

/** Mémo vocal — AAC dans un .m4a (22,05 kHz mono, 32 kb/s), durée plafonnée entre 5 et 300 s. */
object VoiceRecorder {
    @JvmField var recorder: MediaRecorder? = null
    @JvmField var recordingFile: File? = null
    @JvmField var startTime = 0L
    @JvmField var maxDurationSeconds = 120.0
    @JvmField var cappedDuration: Double? = null
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField val levelTask = AudioLevelTask(1)

    suspend fun startRecording(activity: MainActivity, seconds: Double): Any {
        val granted = activity.requestPermission(android.Manifest.permission.RECORD_AUDIO)
        if (!granted) throw ActionException("Micro refusé : autorise-le dans Réglages › Applis › Velomo", 0)
        // Because the file name is fixed, this deletes the previous recording before the new
        // recorder writes to the same path.
        stopRecording()
        maxDurationSeconds = seconds.coerceIn(5.0, 300.0)
        val file = File(activity.cacheDir, "fx-voice.m4a")
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(activity) else MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setAudioSamplingRate(22050)
            recorder.setAudioChannels(1)
            recorder.setAudioEncodingBitRate(32000)
            // setMaxDuration takes milliseconds, so 120.0 seconds becomes 120000.
            recorder.setMaxDuration((maxDurationSeconds * 1000).toInt())
            recorder.setOutputFile(file.absolutePath)
            recorder.setOnInfoListener(RecorderInfoListener())
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            // State fields are set only after start succeeds, so a failed start leaves recorder
            // null from the earlier stopRecording call.
            recorder.release()
            throw ActionException("Enregistrement impossible", 0)
        }
        VoiceRecorder.recorder = recorder
        recordingFile = file
        startTime = SystemClock.elapsedRealtime()
        cappedDuration = null
        handler.postDelayed(levelTask, 100L)
        return mapOf("ok" to true)
    }

    @JvmStatic
    fun stopRecording() {
        // Stop and release errors are swallowed, so cleanup still reaches the null reset and the
        // file deletion.
        recorder?.let { try { it.stop() } catch (e: Exception) {} }
        handler.removeCallbacks(levelTask)
        recorder?.let { try { it.release() } catch (e: Exception) {} }
        recorder = null
        recordingFile?.delete()
    }

}
