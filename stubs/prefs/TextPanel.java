// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package prefs;

public class TextPanel {
    public TextPanel target;

    public void refresh() {}

    public void update(Object value) {}
}
