package app.bridge;

import common.Analytics;

import android.media.MediaRecorder;

import java.util.Map;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    @Override
    public final void onInfo(MediaRecorder recorder, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // At this point the recorder has stopped at its length limit. The capped duration is
            // set to the maximum duration, and audio.max is sent with no properties.
            VoiceRecorder.cappedDuration = VoiceRecorder.maxDurationSeconds;
            Map empty = kotlin.collections.MapsKt.emptyMap();
            Analytics.send("audio.max", empty);
        }
    }
}
