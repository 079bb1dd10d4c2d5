// Stand-in for Guava's RegularImmutableList, under the name the glue code uses; only the members called.
package R2;

public final class b0_2 extends H_2 {
    public static final b0_2 l = new b0_2();
}
