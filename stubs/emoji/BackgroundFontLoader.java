// Stand-in for a library class that glue code names; only the members called.
package emoji;

import android.content.Context;

public class BackgroundFontLoader {
    public Context context;
}
