// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package charsets;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class TextCharsets {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}
