// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package app.insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsState onApplyInsets(View view, WindowInsetsState insets);
}
