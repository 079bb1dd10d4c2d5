// Stand-in for media3's GlEffect, under the name the glue code uses; only the members called (GL code is not run).
package effect;

import android.content.Context;

import glutil.GlFailure;

public interface ShaderEffect extends m0.B_2 {
    ShaderProgram toShaderProgram(Context context, boolean useHdr) throws GlFailure;
}
