// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package app.state;

public class ContextHolder {
    public Object target;
}
