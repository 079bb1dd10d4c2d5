// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package service;

import android.os.Binder;

import app.tasks.TaskCompletion;

public class ResultBinder extends Binder {
    public ResultBinder(TaskCompletion completion) {}
}
