/*
 * Listens to a video export and completes the suspended call that is waiting on it. On completion
 * it resumes the continuation with the media info map for name, plus a "faces" count taken from
 * the style. On error it deletes the output file and resumes with an ImageException. Both paths
 * first clear VideoBlur.player and VideoBlur.pendingContinuation.
 */
package app.bridge;

import java.io.File;
import java.util.Map;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class ConfigHolder implements transformer.VideoExporter.Listener {
    public final OverlayStyle style;

    public final String name;

    public final CancellableContinuationImpl continuation;

    public final File outputFile;

    public ConfigHolder(String name, OverlayStyle style, CancellableContinuationImpl continuation, File outputFile) {
        this.name = name;
        this.style = style;
        this.continuation = continuation;
        this.outputFile = outputFile;
    }

    // Both callbacks stop the progress poll and act only while the call still waits.
    @Override public void onCompleted() {
        if (!continuation.isActive()) {
            return;
        }
        // The progress poll in MultiTaskRunnable reposts itself only while VideoBlur.player is its
        // own exporter, so nulling it ends the poll on the next tick.
        VideoBlur.player = null;
        VideoBlur.pendingContinuation = null;
        Map info = FileStore.mediaInfo(name);
        // The media info map is mutated in place, so FileStore.mediaInfo must return a modifiable
        // map.
        info.put("faces", style.getFaceCount());
        continuation.resumeWith(info);
    }

    @Override public void onError(Exception error) {
        if (!continuation.isActive()) {
            return;
        }
        VideoBlur.player = null;
        VideoBlur.pendingContinuation = null;
        // A partly written output is removed before failing. The boolean result of delete is
        // ignored.
        outputFile.delete();
        continuation.resumeWith(ResultKt.createFailure(new ImageException("La vidéo n’a pas pu être traitée", 0)));
    }
}
