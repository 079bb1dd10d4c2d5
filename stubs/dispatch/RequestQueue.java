// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package dispatch;

public class RequestQueue {
    public Object pending;
    public Object active;

    public void startNext() {
    }
}
