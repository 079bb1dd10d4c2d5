// Stand-in for appcompat's Toolbar (appcompat is off the classpath); only the members called here.
package androidx.appcompat.widget;

import java.util.concurrent.CopyOnWriteArrayList;

public class Toolbar {
    public ActionMenuView h;
    public MenuHost N;

    public static class MenuHost {
        public CopyOnWriteArrayList b = new CopyOnWriteArrayList();
    }
}
