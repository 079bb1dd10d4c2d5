// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package webvtt;

import java.util.List;
import java.util.regex.Pattern;

public class CueTextParser {
    public static Pattern PATTERN;

    public static void parseSettings(String settings, CueInfoBuilder builder) {}

    public static CharSequence parseText(String id, String text, List styles) {
        return null;
    }
}
