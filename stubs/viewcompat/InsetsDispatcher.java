// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package viewcompat;

import android.view.View;
import android.view.WindowInsets;

public class InsetsDispatcher {
    public static WindowInsets dispatchApply(View view, WindowInsets insets) {
        return insets;
    }
}
