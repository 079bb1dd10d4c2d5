/*
 * Shader effect that builds a FaceObscureRenderer from its settings and receives back, through
 * faceCount, the most faces that renderer saw.
 */
package app.bridge

import android.content.Context
import android.graphics.RectF

import effect.ShaderEffect
import effect.ShaderProgram
import glutil.GlFailure

class OverlayStyle(
    val style: String,
    val strength: Double,
    val scale: Double,
    val regions: ArrayList<RectF>,
) : ShaderEffect {

    @Volatile var faceCount = 0

    @Throws(GlFailure::class)
    override fun toShaderProgram(context: Context, useHdr: Boolean): ShaderProgram =
        FaceObscureRenderer(this, style, strength, scale, regions)
}
