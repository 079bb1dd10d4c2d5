// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.credentials;

import android.os.Binder;

import app.tasks.TaskCompletion;

public class CredentialCallback extends Binder {
    public CredentialCallback(TaskCompletion completion) {}
}
