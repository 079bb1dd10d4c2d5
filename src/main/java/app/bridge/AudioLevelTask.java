/*
 * Runnable whose mode picks one of two jobs. Mode 0 cancels and clears the shared video exporter.
 * Any other mode samples the voice recorder's peak amplitude, reports it in decibels with elapsed
 * seconds to analytics, and reposts itself every 100 ms.
 */
package app.bridge;

import android.media.MediaRecorder;
import android.os.SystemClock;

import common.Analytics;


public final class AudioLevelTask implements Runnable {
    public final int mode;

    public AudioLevelTask(int mode) {
        this.mode = mode;
    }

    @Override public void run() {
        switch (mode) {
            case 0: {
                try {
                    transformer.VideoExporter player = VideoBlur.player;
                    if (player != null) {
                        player.cancel();
                    }
                } catch (Exception ignored) {
                }
                // Cleared even when cancel threw, so later code never sees a stale exporter.
                VideoBlur.player = null;
                break;
            }
            default: {
                MediaRecorder r = VoiceRecorder.recorder;
                if (r == null) {
                    // A null recorder ends the sampling loop, because nothing is reposted.
                    break;
                }
                int amp = 0;
                try {
                    amp = r.getMaxAmplitude();
                } catch (Exception ignored) {
                }
                // Scaled against 16-bit full scale: 32767 gives 0 dB and 3277 about -20 dB. Zero,
                // and anything below -60 dB, is floored to -60.
                double db = amp > 0
                        ? Math.max(-60, 20 * Math.log10(amp / 32767.0)) : -60;
                double t = (SystemClock.elapsedRealtime()
                        - VoiceRecorder.startTime) / 1000.0;
                Analytics.send("audio.level", kotlin.collections.MapsKt.mapOf(new kotlin.Pair[]{
                        new kotlin.Pair("db", db), new kotlin.Pair("t", t)}));
                VoiceRecorder.handler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Shared mode-0 instance, posted by StopOnErrorAction to stop an export.
     */
    public static final AudioLevelTask STOP = new AudioLevelTask(0);
}
