// Stand-in for media3's GlShaderProgram, under the name the glue code uses; only the members called (GL code is not run).
package effect;

public interface ShaderProgram {
}
