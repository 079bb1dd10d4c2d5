// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package viewcompat;

import android.view.View;

import app.insets.WindowInsetsState;

public class RootInsetsReader {
    public static WindowInsetsState read(View view) {
        return null;
    }
}
