package app.bridge;

import java.io.File;
import java.util.Map;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * All fields are final and set only in the constructor. None of them is checked for null.
 */
public final class ConfigHolder implements transformer.VideoExporter.Listener {
    public final OverlayStyle type;

    public final String name;

    public final CancellableContinuationImpl scope;

    public final File file;

    public ConfigHolder(String name, OverlayStyle type, CancellableContinuationImpl scope, File file) {
        this.name = name;
        this.type = type;
        this.scope = scope;
        this.file = file;
    }

    // Both callbacks stop the progress poll and act only while the call still waits.
    @Override public void onCompleted() {
        if (!scope.isActive()) {
            return;
        }
        VideoBlur.player = null;
        VideoBlur.pendingContinuation = null;
        Map info = FileStore.mediaInfo(name);
        info.put("faces", type.getFaceCount());
        scope.resumeWith(info);
    }

    @Override public void onError(Exception error) {
        if (!scope.isActive()) {
            return;
        }
        VideoBlur.player = null;
        VideoBlur.pendingContinuation = null;
        file.delete();
        scope.resumeWith(ResultKt.createFailure(new ImageException("La vidéo n’a pas pu être traitée", 0)));
    }
}
