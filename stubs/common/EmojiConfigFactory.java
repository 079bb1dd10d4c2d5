// Stand-in for a library class that glue code names; only the members called.
package common;

import android.content.Context;

public class EmojiConfigFactory {
    public static emoji.EmojiConfig create(Context context) {
        return null;
    }
}
