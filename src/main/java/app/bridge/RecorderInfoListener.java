package app.bridge;

import common.Analytics;

import android.media.MediaRecorder;

import com.floutix.app.MainActivity;

import java.util.Map;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    @Override
    public final void onInfo(MediaRecorder recorder, int what, int extra) {
        // 800 is MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
        if (what == 800) {
            // At this point the recorder has stopped at its length limit. The peak is set to the
            // maximum duration, and audio.max is sent with no properties.
            VoiceRecorder.peakLevel = VoiceRecorder.maxDurationSeconds;
            MainActivity activity = MainActivity.instance;
            Map empty = kotlin.collections.MapsKt.emptyMap();
            Analytics.send("audio.max", empty);
        }
    }
}
