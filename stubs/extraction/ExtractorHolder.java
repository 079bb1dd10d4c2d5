// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package extraction;

public class ExtractorHolder {
    public Object extractor;
    public Object input;
}
