// Stand-in for Guava's empty list iterator, under the name the glue code uses; only the members called.
package R2;

public final class x_2 {
}
