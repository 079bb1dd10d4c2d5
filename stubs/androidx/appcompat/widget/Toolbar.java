// Stand-in for appcompat's Toolbar (appcompat is off the classpath); only the members called here.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
    public ActionMenuView menuView;
    public MenuHost menuHostHelper;

    public static class MenuHost {
        public CopyOnWriteArrayList menuProviders = new CopyOnWriteArrayList();
    }
}
