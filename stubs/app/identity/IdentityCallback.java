// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.identity;

import android.os.Binder;

import app.tasks.TaskCompletion;

public class IdentityCallback extends Binder {
    public IdentityCallback(TaskCompletion completion, int kind) {}
}
