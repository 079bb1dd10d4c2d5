// Stand-in for ML Kit selfie segmentation (not served by any registry): the client is this class; the mask is plain,
// from the image's own pixels: each pixel's confidence grows with its colour distance to the mean border colour.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Segmentation {
    /** A known answer that tests of the app's arithmetic hand in; null computes the mask. */
    public static SegmentationMask answer;

    public static Segmentation getClient(SelfieSegmenterOptions options) {
        return new Segmentation();
    }

    public Task<SegmentationMask> process(InputImage image) {
        if (answer != null) return Tasks.forResult(answer);
        Bitmap b = image.bitmap;
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        long r = 0, g = 0, bl = 0, n = 0;
        for (int i = 0; i < px.length; i++) {
            int x = i % w, y = i / w;
            if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                r += (px[i] >> 16) & 255;
                g += (px[i] >> 8) & 255;
                bl += px[i] & 255;
                n++;
            }
        }
        ByteBuffer buf = ByteBuffer.allocateDirect(px.length * 4).order(ByteOrder.nativeOrder());
        for (int c : px) {
            // Sum of the channel distances (0..765): up to 48 counts as background, 144 and more as the person.
            int d = (int) (Math.abs(((c >> 16) & 255) - r / n) + Math.abs(((c >> 8) & 255) - g / n) + Math.abs((c & 255) - bl / n));
            buf.putFloat(Math.max(0f, Math.min(1f, (d - 48) / 96f)));
        }
        buf.rewind();
        return Tasks.forResult(new SegmentationMask(buf, w, h));
    }
}
