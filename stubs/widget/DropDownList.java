// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package widget;

public class DropDownList {
    public Object hoverTask;

    public void drawableStateChanged() {
    }
}
