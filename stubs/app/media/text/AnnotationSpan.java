// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.media.text;

public class AnnotationSpan {
    public static final String KEY_LABEL = "label";
    public static final String KEY_POSITION = "position";
    public String label;
    public int position;
}
