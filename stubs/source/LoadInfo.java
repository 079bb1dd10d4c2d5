// Stand-in for a library class that glue code names; only the members called.
package source;

public class LoadInfo {
}
