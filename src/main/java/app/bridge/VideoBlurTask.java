/*
 * Builds and starts the video export on the main thread for one blurVideo request. run puts a
 * listener holding the continuation and output file into a listener group. It checks that the
 * video and audio MIME types are valid and supported by the muxer, then builds the exporter and
 * publishes it in VideoBlur.player. It starts the exporter on a media item for the input file,
 * with the blur settings and an optional watermark overlay as effects. A failed start resumes the
 * continuation with an error; otherwise a progress poll is posted 250 ms later.
 */
package app.bridge;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import androidx.media3.effect.DefaultVideoFrameProcessor;

import com.floutix.app.MainActivity;

import com.google.common.collect.ImmutableList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Carries every input of one export so run can execute later on the handler thread; blurVideo
 * posts each instance once.
 */
public final class VideoBlurTask implements Runnable {
    public final MainActivity activity;
    public final OverlayStyle settings;
    public final OverlaySpec watermark;
    public final File inputFile;
    public final File outputFile;
    /**
     * Also handed to the ConfigHolder listener; run itself resumes it only when start throws.
     */
    public final CancellableContinuationImpl continuation;
    public final String name;

    public VideoBlurTask(MainActivity activity, OverlayStyle settings, OverlaySpec watermark,
            File inputFile, File outputFile, CancellableContinuationImpl continuation, String name) {
        this.activity = activity;
        this.settings = settings;
        this.watermark = watermark;
        this.inputFile = inputFile;
        this.outputFile = outputFile;
        this.continuation = continuation;
        this.name = name;
    }

    @Override public void run() {
        ConfigHolder listener = new ConfigHolder(name, settings, continuation, outputFile);
        Context context = activity.getApplicationContext();
        k3.b_2 mediaFactory = new k3.b_2(11, false);
        m0.u_2 frameProcessorFactory = new DefaultVideoFrameProcessor.Factory.Builder().build();
        b1.t_2 contextFactory = new b1.t_2(context, 0);
        b1.t_2 wrappedFactory = new b1.t_2(contextFactory);
        A2.o0_2 muxerFactory = new A2.o0_2(13);
        l3.a_2 mimeSupport = muxerFactory.i;
        Looper looper = Looper.myLooper();
        // Callbacks go to the current thread's looper, and a thread without a looper falls back to
        // the main looper.
        Looper callbackLooper = looper == null ? Looper.getMainLooper() : looper;
        b1.B_2 iterationFinished = new b1.B_2();
        i0.s_2 clock = i0.s_2.a;
        util.ListenerGroup listeners = new util.ListenerGroup(callbackLooper, clock, iterationFinished);
        // Both constants are validated right after normalizing, then normalized and checked again
        // below as the request's track types.
        String videoMime = media.MimeTypeUtil.normalize("video/avc");
        boolean isVideo = media.MimeTypeUtil.isVideo(videoMime);
        util.Diagnostics.checkArgument("Not a video MIME type: " + videoMime, isVideo);
        String audioMime = media.MimeTypeUtil.normalize("audio/mp4a-latm");
        boolean isAudio = media.MimeTypeUtil.isAudio(audioMime);
        util.Diagnostics.checkArgument("Not an audio MIME type: " + audioMime, isAudio);
        listeners.add(listener);
        String audioType;
        if (audioMime != null) {
            audioType = media.MimeTypeUtil.normalize(audioMime);
            // A null normalized type passes this check and leaves that track type unset in the
            // request.
            boolean validAudio = audioType == null || media.MimeTypeUtil.isAudio(audioType);
            util.Diagnostics.checkArgument("Not an audio MIME type: " + audioType, validAudio);
        } else {
            audioType = null;
        }
        String videoType;
        if (videoMime != null) {
            videoType = media.MimeTypeUtil.normalize(videoMime);
            boolean validVideo = videoType == null || media.MimeTypeUtil.isVideo(videoType);
            util.Diagnostics.checkArgument("Not a video MIME type: " + videoType, validVideo);
        } else {
            videoType = null;
        }
        transformer.OutputFormat request = new transformer.OutputFormat(-1, 0, audioType, videoType);
        // Both requested sample types must be supported by the output container
        String requestAudio = request.audioMime;
        if (requestAudio != null) {
            // Support is looked up by the MIME string's track type, then searched for that exact
            // string.
            boolean supported = mimeSupport.a(media.MimeTypeUtil.getTrackType(requestAudio)).contains(requestAudio);
            util.Diagnostics.checkState("Unsupported sample MIME type ".concat(requestAudio), supported);
        }
        String requestVideo = request.videoMime;
        if (requestVideo != null) {
            boolean supported = mimeSupport.a(media.MimeTypeUtil.getTrackType(requestVideo)).contains(requestVideo);
            util.Diagnostics.checkState("Unsupported sample MIME type ".concat(requestVideo), supported);
        }
        transformer.VideoExporter player = new transformer.VideoExporter(context, request, listeners, mediaFactory,
                frameProcessorFactory, wrappedFactory, muxerFactory, callbackLooper);
        // Published before start so AudioLevelTask.STOP can cancel it; it is cleared again below
        // if start fails.
        VideoBlur.player = player;
        // The blur settings are always the first effect; the watermark overlay is added after them
        // only when blurVideo built one.
        ArrayList<m0.B_2> effects = CollectionsKt.arrayListOf(new m0.B_2[]{settings});
        if (watermark != null) {
            ImmutableList overlays = ImmutableList.of(new OverlayRenderer(watermark));
            effects.add(new m0.P(overlays));
        }
        Uri uri = Uri.fromFile(inputFile);
        f0.w_2 builder = new f0.w_2();
        f0.z requestMetadata = f0.z.a;
        List streamKeys = Collections.EMPTY_LIST;
        f0.y_2 config = uri != null
                ? new f0.y_2(uri, null, null, streamKeys, ImmutableList.of(), -9223372036854775807L) : null;
        f0.t_2 clippingBuilder = new f0.t_2();
        f0.B_2 mediaItem = new f0.B_2("", new f0.v_2(clippingBuilder), config,
                new f0.x_2(builder), f0.E_2.y, requestMetadata);
        b1.y_2 effectSet = new b1.y_2(CollectionsKt.emptyList(), effects);
        b1.w_2 editedItem = new b1.w_2(mediaItem, false, false,
                -9223372036854775807L, -2147483647, effectSet);
        try {
            // The output path is the file reserved by FileStore.newTargetFile in blurVideo.
            player.start(editedItem, outputFile.getAbsolutePath());
        } catch (Exception ignored) {
            VideoBlur.player = null;
            // The isActive check skips resuming a continuation that was already cancelled or
            // completed.
            if (continuation.isActive()) {
                continuation.resumeWith(ResultKt.createFailure(new ImageException(
                        "La vidéo n’a pas pu être lue", 0)));
            }
            // Returning here means no progress poll is posted after a failed start.
            return;
        }
        p1.r_2 progress = new p1.r_2();
        MultiTaskRunnable poll =
                new MultiTaskRunnable(player, progress);
        // Progress polling starts 250 ms after a successful start, on the same main handler.
        VideoBlur.mainHandler.postDelayed(poll, 250);
    }
}
