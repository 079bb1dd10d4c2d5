// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.credentials;

import android.os.IBinder;

public class CredentialServiceProxy implements CredentialService {
    public IBinder remote;
}
