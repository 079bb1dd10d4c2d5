// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.fragment;

public class LaunchedRequest {
    public String who;
    public int requestCode;
}
