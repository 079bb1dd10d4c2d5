// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package app.insets;

import androidx.core.graphics.Insets;

public class WindowInsetsImpl {
    public Insets getSystemWindowInsets() {
        return Insets.of(0, 0, 0, 0);
    }
}
