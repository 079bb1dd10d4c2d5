// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package webvtt;

import text.CueBuilder;

public class CueInfoBuilder {
    public CharSequence text;

    public CueBuilder toCueBuilder() {
        return new CueBuilder();
    }
}
