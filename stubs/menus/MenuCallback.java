// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package menus;

import android.view.MenuItem;

import app.menu.MenuModel;

public interface MenuCallback {
    boolean onMenuItemSelected(MenuModel menu, MenuItem item);

    void onMenuModeChange(MenuModel menu);
}
