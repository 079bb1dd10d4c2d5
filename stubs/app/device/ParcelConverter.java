// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.device;

public class ParcelConverter {
    public static byte[] marshall(Object parcelable) {
        return null;
    }
}
