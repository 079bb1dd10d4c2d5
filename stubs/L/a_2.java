// Stand-in for a credentials DOM-error class the glue code names (obfuscated); only the members called here.
package L;

public class a_2 {
    public String a;
}
