// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.media.text;

import android.os.Bundle;
import android.text.Spanned;

public class SpanBundler {
    public static Bundle bundleSpan(Spanned text, Object span, int type, Bundle data) {
        return new Bundle();
    }
}
