// Stand-in for a library class that glue code names; only the members called.
package H;

public class a_2 {
    public a_2(S1.d_2 store, int kind) {
    }

    public a_2(E2.i3_2 owner, transformer.OutputFormat request) {
    }
}
