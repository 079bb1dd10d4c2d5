// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.identity;

import android.os.Parcel;

import app.identity.request.IdentityRequest;

public class ParcelWriter {
    public static void write(Parcel data, IdentityRequest request) {}
}
