// Stand-in for media3's GlUtil.GlException, under the name the glue code uses; only the members called (GL code is not run).
package glutil;

public final class GlFailure extends Exception {
}
