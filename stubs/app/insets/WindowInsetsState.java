// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package app.insets;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsState {
    public static final WindowInsetsState CONSUMED = new WindowInsetsState();
    public WindowInsetsImpl impl = new WindowInsetsImpl();

    public WindowInsets toWindowInsets() {
        return null;
    }

    public static WindowInsetsState wrap(WindowInsets insets, View view) {
        return null;
    }
}
