// Stand-in for a library class that glue code names; only the members called.
package typefaces;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceBuilder {
    public static Typeface build(Context context, fonts.FontResult[] fonts, int style) {
        return null;
    }
}
