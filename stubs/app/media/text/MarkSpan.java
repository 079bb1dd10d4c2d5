// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.media.text;

public class MarkSpan {
    public static final String KEY_MARK_SHAPE = "markShape";
    public static final String KEY_MARK_FILL = "markFill";
    public static final String KEY_POSITION = "position";
    public int markShape;
    public int markFill;
    public int position;
}
