// Stand-in for media3's GlProgram, under the name the glue code uses; only the members called (GL code is not run).
package glsl;

public final class LinkedProgram {
    public final int programId = 0;

    public LinkedProgram(String vertexShader, String fragmentShader) {
    }

    public void setFramePositions(float[] positions) {
    }

    public void setSamplerUniform(String name, int texId, int unit) {
    }

    public void setFloats(String name, float[] values) {
    }

    public void bindInputs() {
    }
}
