// Stand-in for a library class that glue code names; only the members called.
package metadata;

import android.graphics.Typeface;

public class EmojiRepository {
    public EmojiRepository(Typeface typeface, Object metadata) {
    }
}
