// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package viewcompat;

import app.insets.WindowInsetsState;

public class InsetsBuilder34 extends InsetsBuilder {
    public InsetsBuilder34(WindowInsetsState insets) {
        super(insets);
    }
}
