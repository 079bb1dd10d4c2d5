// Stand-in for a library class that glue code names; only the members called.
package f0;

public class T_2 {
    public boolean p() {
        return false;
    }

    public Object g(Object periodUid, Q_2 period) {
        return null;
    }
}
