// Stand-in for a library class that glue code names; only the members called.
package transformer;

import android.graphics.Bitmap;

public class BitmapInput {
    public void queueBitmap(Bitmap bitmap, media.FrameTimestamps timestamps) {
    }
}
