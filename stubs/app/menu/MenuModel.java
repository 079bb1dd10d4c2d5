// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.menu;

import android.view.Menu;

public abstract class MenuModel implements Menu {
    public MenuModel getRootMenu() {
        return this;
    }
}
