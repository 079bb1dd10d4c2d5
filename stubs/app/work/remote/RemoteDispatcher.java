// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.work.remote;

import android.os.RemoteException;

public interface RemoteDispatcher {
    void dispatch(Object target, ResultCallback callback) throws RemoteException;
}
