// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package text;

public class CueBuilder {
    public CharSequence text;

    public TextCue build() {
        return null;
    }
}
