// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.compat;

import android.content.Context;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class CompatDelegate {
    public Context context;
    public Window window;
    public PanelState[] panels;
    public boolean hasActionBar;
    public boolean destroyed;
    public View actionModeView;
    public ViewGroup subDecor;
    public View statusGuard;
    public Rect tempRect1;
    public Rect tempRect2;
    public boolean overlayActionMode;

    public void callOnPanelClosed(int featureId, PanelState panel, Menu menu) {}

    public void closePanel(PanelState panel, boolean doCallback) {}
}
