// Stand-in for a library class that glue code names; only the members called.
package app.bridge;

import android.graphics.Typeface;

public interface TypefaceCallback {
    void onTypefaceLoaded(Typeface typeface);
}
