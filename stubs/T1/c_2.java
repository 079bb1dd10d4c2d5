// Stand-in for a library class that glue code names; only the members called.
package T1;

public interface c_2 {
}
