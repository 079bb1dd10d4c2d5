// Stand-in for appcompat's ActionMenuView (appcompat is off the classpath); only the members called here.
package androidx.appcompat.widget;

import actionbar.OverflowPresenter;

public class ActionMenuView {
    public OverflowPresenter presenter;
}
