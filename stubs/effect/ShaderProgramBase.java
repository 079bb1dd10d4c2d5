// Stand-in for media3's BaseGlShaderProgram, under the name the glue code uses; only the members called (GL code is not run).
package effect;

import glutil.Dimensions;
import processing.FrameProcessingFailure;

public abstract class ShaderProgramBase implements ShaderProgram {
    public ShaderProgramBase(boolean useHighPrecisionColorComponents) {
    }

    public abstract Dimensions configure(int inputWidth, int inputHeight);

    public abstract void drawFrame(int inputTexId, long presentationTimeUs);

    public void release() throws FrameProcessingFailure {
    }
}
