// Stand-in for a library class that glue code names; only the members called.
package h;

public class m_2 {
    public void a() {
    }
}
