// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package ui;

import android.view.View;

public class BaseFragment {
    public View viewRoot;

    public void animationInfo() {
    }
}
