// Stand-in for a library class that glue code names; only the members called.
package emoji;

public class EmojiConfig {
    public FontMetadataLoader metadataLoader;
}
