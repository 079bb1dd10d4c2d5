// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.tasks;

public class TaskCompletion {
    public void complete(Object result) {}

    public void fail(Exception e) {}
}
