// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package viewcompat;

import app.insets.WindowInsetsState;
import androidx.core.graphics.Insets;

public class InsetsBuilder {
    private final WindowInsetsState insets;

    public InsetsBuilder(WindowInsetsState insets) {
        this.insets = insets;
    }

    public void setSystemWindowInsets(Insets value) {}

    public WindowInsetsState build() {
        return insets;
    }
}
