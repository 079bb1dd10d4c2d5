// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.compat;

import app.menu.MenuModel;

public class PanelState {
    public int featureId;
    public MenuModel menu;
}
