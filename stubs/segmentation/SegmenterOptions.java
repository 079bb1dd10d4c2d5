// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package segmentation;

public class SegmenterOptions {
}
