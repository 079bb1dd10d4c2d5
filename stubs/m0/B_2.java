// Stand-in for media3's Effect, under the name the glue code uses; only the members called (GL code is not run).
package m0;

public interface B_2 {
}
