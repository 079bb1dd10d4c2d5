// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package service;

import android.os.Parcel;

public class ServiceRequest {
    public void writeToParcel(Parcel dest, int flags) {}
}
