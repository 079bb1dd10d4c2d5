// Stand-in for a library class that glue code names; only the members called.
package i0;

public class h_2 {
}
