// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.binder;

import android.os.Parcel;

public class BaseProxy {
    public Parcel obtainData() {
        return Parcel.obtain();
    }

    public void transact(Parcel data, int code) {}
}
