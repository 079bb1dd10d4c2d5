// Stand-in for media3's BitmapOverlay, under the name the glue code uses; only the members called (GL code is not run).
package effect;

import android.graphics.Bitmap;

public abstract class TimedOverlay {
    public abstract Bitmap bitmapAt(long presentationTimeUs);
}
