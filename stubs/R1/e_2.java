// Stand-in for a library class that glue code names; only the members called.
package R1;

public class e_2 {
    public e_2(j_2 uploader, L1.i transportContext, int attempt) {
    }
}
