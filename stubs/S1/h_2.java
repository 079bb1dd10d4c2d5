// Stand-in for a library class that glue code names; only the members called.
package S1;

public class h_2 {
    public Object q(Object work) {
        return null;
    }
}
