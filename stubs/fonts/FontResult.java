// Stand-in for a library class that glue code names; only the members called.
package fonts;

import android.net.Uri;

public class FontResult {
    public int resultCode;
    public Uri uri;
}
