// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package support;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelWriter {
    public static int begin(Parcel dest, int header) {
        return 0;
    }

    public static void writeHeader(Parcel dest, int field, int size) {}

    public static void writeParcelable(Parcel dest, int field, Parcelable value, int flags) {}

    public static void finish(Parcel dest, int position) {}
}
