// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package app.insets;

import app.insets.geometry.EdgeInsets;

public class WindowInsetsImpl {
    public EdgeInsets getSystemWindowInsets() {
        return EdgeInsets.of(0, 0, 0, 0);
    }
}
