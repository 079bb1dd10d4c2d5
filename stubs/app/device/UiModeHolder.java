// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.device;

import android.app.UiModeManager;

public class UiModeHolder {
    public static UiModeManager uiModeManager;
}
