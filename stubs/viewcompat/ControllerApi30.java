// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package viewcompat;

import android.view.View;

public class ControllerApi30 {
    public View view;

    public ControllerApi30(View view, int kind) {}
}
