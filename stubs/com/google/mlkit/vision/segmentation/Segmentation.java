// Stand-in for ML Kit selfie segmentation (not served by any registry): the client is this class; only the members called.
package com.google.mlkit.vision.segmentation;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;

public final class Segmentation {
    public static Segmentation getClient(SelfieSegmenterOptions options) {
        return new Segmentation();
    }

    public Task<SegmentationMask> process(InputImage image) {
        return Tasks.forResult(new SegmentationMask(ByteBuffer.allocate(0), 0, 0));
    }
}
