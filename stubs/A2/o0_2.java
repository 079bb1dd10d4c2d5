// Stand-in for media3's DefaultMuxer.Factory, under the name the glue code uses; only the members called.
package A2;

public final class o0_2 {
    public final l3.a_2 i = new l3.a_2();

    public o0_2(int kind) {
    }
}
