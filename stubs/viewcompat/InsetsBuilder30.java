// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package viewcompat;

import app.insets.WindowInsetsState;

public class InsetsBuilder30 extends InsetsBuilder {
    public InsetsBuilder30(WindowInsetsState insets) {
        super(insets);
    }
}
