// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package actionbar;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {
    public static void computeFitSystemWindows(View view, Rect inRect, Rect outRect) {}
}
