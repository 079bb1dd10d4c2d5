// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package actionbar;

public class OverflowPresenter {
    public boolean isOverflowShowing() {
        return false;
    }

    public boolean showOverflow() {
        return false;
    }
}
