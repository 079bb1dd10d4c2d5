// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package webvtt;

import java.util.List;

public class CueTextParser {
    public static void parseSettings(String settings, CueInfoBuilder builder) {}

    public static CharSequence parseText(String id, String text, List styles) {
        return null;
    }
}
