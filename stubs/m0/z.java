// Stand-in for a library class that glue code names; only the members called.
package m0;

public class z {
    public Target k;

    public static class Target {
        public void a(Object value) {
        }
    }
}
