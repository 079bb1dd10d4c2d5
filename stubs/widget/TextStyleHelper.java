// Stand-in for appcompat's AppCompatTextHelper, under the name the glue code uses; only the members called.
package widget;

import android.graphics.Typeface;

public final class TextStyleHelper {
    public boolean pendingAsync;
    public Typeface typeface;
    public int style;
}
