// Stand-in for a library class that glue code names; only the members called.
package support;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public class FileMapper {
    public static MappedByteBuffer map(Context context, Uri uri) {
        return null;
    }
}
