// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package holder;

public class Handle {
    public Object value;
}
