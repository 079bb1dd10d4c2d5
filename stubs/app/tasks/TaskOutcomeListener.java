// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.tasks;

public interface TaskOutcomeListener {
    void onSuccess(Object result);
}
