/*
 * Obscures detected faces and fixed regions in each video frame with a fragment shader. On every
 * third drawFrame, the input texture is drawn into a small offscreen framebuffer, read back into a
 * Bitmap and passed to an ML Kit face detector. The resulting normalised boxes stay in `faces`
 * between detections. Every frame, the faces and the caller's `regions` become zones (a rectangle
 * plus kind, amount and softness) that the shader blurs, pixelates, blacks out or smears.
 * configure sets the sizes that drawFrame allocates with, so it has to run first; release frees
 * the GL objects and closes the detector.
 */
package app.bridge

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.opengl.GLES20

import effect.ShaderProgramBase
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import glsl.LinkedProgram
import glutil.Dimensions
import glutil.GlFailure
import glutil.GlHelpers
import processing.FrameProcessingFailure

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit

import kotlin.math.max
import kotlin.math.min

/**
 * overlayStyle receives the largest face count seen. style picks a zone recipe by its string
 * value. regions are extra rectangles in 0..1 frame fractions with a top-left origin, obscured
 * whether or not a face is found.
 */
class FaceObscureRenderer @Throws(GlFailure::class) constructor(
    private val overlayStyle: OverlayStyle,
    private val style: String,
    strength: Double,
    private val scale: Double,
    private val regions: ArrayList<RectF>,
) : ShaderProgramBase(false) {
    /**
     * Clamped so every amount derived from it has a floor: 1.5 becomes 1.0 and 0.05 becomes 0.2.
     */
    private val strength: Float = strength.coerceIn(0.2, 1.0).toFloat()

    private var viewWidth = 0
    private var viewHeight = 0
    private var bufferWidth = 0
    private var bufferHeight = 0
    /**
     * -1 means not created yet. drawFrame creates the texture and framebuffer together on its
     * first detection frame, and release only deletes ids that are >= 0.
     */
    private var textureId = -1
    private var framebufferId = -1
    /**
     * Latest detection result as normalised, widened boxes. It survives frames without detection
     * and short runs of empty results.
     */
    private var faces: List<RectF> = emptyList()
    private var frameCounter = 0
    /**
     * Counts consecutive detection passes that found nothing. Any non-empty result resets it.
     */
    private var emptyStreak = 0
    /**
     * Rotation that last produced faces; detectFaces tries it first.
     */
    private var rotationAngle = 0
    /**
     * RGBA readback target of bufferWidth * bufferHeight * 4 bytes, allocated together with the
     * texture.
     */
    private var pixelBuffer: ByteBuffer? = null
    private val zoneProgram = LinkedProgram(VERTEX_SHADER, fragmentSource)

    /**
     * Pass-through shader used only to scale the input texture down into the detection
     * framebuffer.
     */
    private val copyProgram = LinkedProgram(
        VERTEX_SHADER,
        "\nprecision mediump float;\nuniform sampler2D uTexSampler;\nvarying vec2 vTexSamplingCoord;\nvoid main() { gl_FragColor = texture2D(uTexSampler, vTexSamplingCoord); }\n",
    )

    /**
     * Fast mode, with faces smaller than 0.06 relative to the image ignored, keeps the per-frame
     * detection cost low.
     */
    private val faceDetector = FaceDetection.getClient(FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST).setMinFaceSize(0.06f).build())

    /**
     * Both programs draw the same full-frame quad, so their positions are set once here.
     */
    init {
        zoneProgram.setFramePositions(GlHelpers.normalizedBounds())
        copyProgram.setFramePositions(GlHelpers.normalizedBounds())
    }

    /**
     * Each resource is freed in its own try block, so a failure on one does not stop the others
     * from being freed. Errors are dropped.
     */
    @Throws(FrameProcessingFailure::class)
    override fun release() {
        super.release()
        try {
            GLES20.glDeleteProgram(zoneProgram.programId)
            GlHelpers.checkError()
        } catch (_: Exception) {
        }
        try {
            GLES20.glDeleteProgram(copyProgram.programId)
            GlHelpers.checkError()
        } catch (_: Exception) {
        }
        try {
            if (framebufferId >= 0) {
                GLES20.glDeleteFramebuffers(1, intArrayOf(framebufferId), 0)
                GlHelpers.checkError()
            }
            if (textureId >= 0) GlHelpers.deleteTexture(textureId)
        } catch (_: Exception) {
        }
        try {
            faceDetector.close()
        } catch (_: Exception) {
        }
    }

    /**
     * Output keeps the input size. Worked examples: 1920x1080 gives factor 0.25 and a 480x270
     * buffer; 320x240 gives min(1, 1.5) = 1 and keeps 320x240; a zero size gives an infinite
     * ratio, factor 1 and the 16 px floor.
     */
    override fun configure(inputWidth: Int, inputHeight: Int): Dimensions {
        viewWidth = inputWidth
        viewHeight = inputHeight
        // Detection runs on a copy whose longer side is at most 480 px
        val factor = min(1f, 480f / max(inputWidth, inputHeight))
        bufferWidth = max(16, (inputWidth * factor).toInt())
        bufferHeight = max(16, (inputHeight * factor).toInt())
        return Dimensions(inputWidth, inputHeight)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        // Faces are detected on every third frame only
        if (frameCounter++ % 3 == 0) {
            // Any failure in the detection path is swallowed. `faces` then stays as it was and the
            // zone draw still runs.
            try {
                if (textureId < 0) {
                    textureId = GlHelpers.createTexture(bufferWidth, bufferHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE)
                    framebufferId = GlHelpers.createFramebuffer(textureId)
                    pixelBuffer = ByteBuffer.allocateDirect(bufferWidth * bufferHeight * 4).order(ByteOrder.nativeOrder())
                }
                // Saves the caller's framebuffer and viewport so the zone draw at the end lands on
                // the original target at the original size.
                val previousFramebuffer = IntArray(1)
                val previousViewport = IntArray(4)
                GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0)
                GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, previousViewport, 0)
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
                GLES20.glViewport(0, 0, bufferWidth, bufferHeight)
                GLES20.glUseProgram(copyProgram.programId)
                GlHelpers.checkError()
                copyProgram.setSamplerUniform("uTexSampler", inputTexId, 0)
                copyProgram.bindInputs()
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                // Rewound before glReadPixels so the read fills the buffer from offset 0.
                pixelBuffer!!.apply { rewind() }.also { buffer ->
                    GLES20.glReadPixels(0, 0, bufferWidth, bufferHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0])
                    GLES20.glViewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3])
                    // Rewound again because copyPixelsFromBuffer reads from the current position.
                    buffer.rewind()
                    val frame = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888)
                    frame.copyPixelsFromBuffer(buffer)
                    // GL rows start at the bottom, so flip vertically
                    val flipped = Matrix().apply {
                        preScale(1f, -1f)
                    }.let { matrix ->
                        Bitmap.createBitmap(frame, 0, 0, bufferWidth, bufferHeight, matrix, false)
                    }
                    frame.recycle()
                    val found = detectFaces(flipped)
                    flipped.recycle()
                    // Hysteresis: boxes are kept through three empty passes in a row and cleared
                    // on the fourth. With detection every third frame, that is about a dozen
                    // frames.
                    if (found.isEmpty()) {
                        if (++emptyStreak > 3) faces = emptyList()
                    } else {
                        emptyStreak = 0
                        faces = found
                    }
                }
            } catch (_: Exception) {
            }
        }

        // Only ever raised, so it records the peak number of faces seen on any frame.
        overlayStyle.faceCount = max(overlayStyle.faceCount, faces.size)
        // Blur and block sizes scale with the shorter view side so the effect looks similar at any
        // resolution.
        val shortSide = min(viewWidth, viewHeight).toFloat()
        val scaleFactor = scale.toFloat()
        // Each zone: left, top, right, bottom, kind, amount, edge softness
        val skins = faces.map { face ->
            val cx = face.centerX()
            val cy = face.centerY()
            // Face box scaled about its centre by `scale`; for example, a 0.2-wide face with scale
            // 1.5 becomes 0.3 wide.
            val box = RectF(
                cx - face.width() * scaleFactor / 2,
                cy - face.height() * scaleFactor / 2,
                face.width() * scaleFactor / 2 + cx,
                face.height() * scaleFactor / 2 + cy,
            )
            // Zone kinds read by the shader are: 1 blur, 2 pixelate, 3 black, 4 pixelate, 5
            // horizontal smear and 6 black. Kinds 3 and 4 fill the whole rectangle; the others use
            // a soft oval whose last value sets where fading starts. bouge widens the box 28% per
            // side and smears by (0.35s + 0.3) * 1.56 * box width px. nuage blurs with radius s *
            // shortSide / 9 + 10, for example 130 px at 1080 with s = 1. pixel uses blocks of
            // max(8, s * shortSide / 14).
            when (style) {
                "bandeau", "yeux" -> {
                    val eyes = style == "yeux"
                    // The bar is centred at 45.5% of the box height. With strength 1 it is 0.18 of
                    // the box height, or 0.207 for yeux.
                    val barHeight = (strength * 0.07f + 0.11f) * box.height() * (if (eyes) 1.15f else 1f)
                    val barWidth = box.width() * (if (eyes) 0.72f else 0.66f)
                    val barY = box.height() * 0.455f + box.top
                    floatArrayOf(
                        box.centerX() - barWidth / 2,
                        barY - barHeight / 2,
                        box.centerX() + barWidth / 2,
                        barY + barHeight / 2,
                    ) + if (eyes) {
                        // Block size follows the bar's pixel size. For example, a bar 0.2 wide on
                        // 1080 px is 216 px, and 0.05 tall on 1920 px is 96 px, giving 96 * 0.55 =
                        // 52.8 px blocks with a floor of 6.
                        floatArrayOf(4f, max(6f, min(barWidth * viewWidth, barHeight * viewHeight) * 0.55f), 0f)
                    } else {
                        // A solid black bar.
                        floatArrayOf(3f, 0f, 0f)
                    }
                }
                "bouge" -> floatArrayOf(
                    box.left - box.width() * 0.28f, box.top - box.height() * 0.08f,
                    box.width() * 0.28f + box.right, box.height() * 0.08f + box.bottom,
                    5f, (strength * 0.35f + 0.3f) * (box.width() * 1.56f * viewWidth), 0.55f,
                )
                "nuage" -> floatArrayOf(
                    box.left - box.width() * 0.14f, box.top - box.height() * 0.16f,
                    box.width() * 0.14f + box.right, box.height() * 0.14f + box.bottom,
                    1f, strength * shortSide / 9f + 10f, 0.42f,
                )
                "pixel" -> floatArrayOf(
                    box.left, box.top, box.right, box.bottom,
                    2f, max(8f, strength * shortSide / 14f), 0.78f,
                )
                else -> floatArrayOf(
                    box.left, box.top, box.right, box.bottom,
                    1f, strength * shortSide / 16f + 6f, 0.78f,
                )
            }
        } + regions.map { zone ->
            when (style) {
                "yeux", "pixel" -> floatArrayOf(
                    zone.left, zone.top, zone.right, zone.bottom,
                    2f, max(8f, strength * shortSide / 14f), 0.9f,
                )
                "bandeau" -> floatArrayOf(zone.left, zone.top, zone.right, zone.bottom, 6f, 0f, 0.98f)
                else -> floatArrayOf(
                    zone.left, zone.top, zone.right, zone.bottom,
                    1f, strength * shortSide / 12f + when (style) {
                        "nuage" -> 14f
                        else -> 6f
                    }, 0.9f,
                )
            }
        }
        // Regions follow the faces and use their own rectangles unscaled. They are pixelated for
        // yeux and pixel, get a black oval (kind 6) for bandeau, and are blurred otherwise with
        // radius s * shortSide / 12 plus 14 for nuage or 6 for other styles. Their high softness
        // values keep the edges nearly hard.
        GLES20.glUseProgram(zoneProgram.programId)
        GlHelpers.checkError()
        zoneProgram.setSamplerUniform("uTexSampler", inputTexId, 0)
        // Pixel size of the view. The shader multiplies the normalised rectangles by it.
        zoneProgram.setFloats("uSize", floatArrayOf(viewWidth.toFloat(), viewHeight.toFloat()))
        // Only the first eight zones reach the shader, faces before regions. Empty slots get zero
        // vectors, whose kind 0 makes zone() return the colour unchanged.
        repeat(8) { slot ->
            val face = skins.getOrNull(slot)
            zoneProgram.setFloats("uR$slot", face?.let { floatArrayOf(it[0], it[1], it[2], it[3]) } ?: FloatArray(4))
            // Packs kind, amount and softness into a vec4, with the fourth component unused.
            zoneProgram.setFloats("uP$slot", face?.let { floatArrayOf(it[4], it[5], it[6], 0f) } ?: FloatArray(4))
        }
        zoneProgram.bindInputs()
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GlHelpers.checkError()
    }

    /**
     * Tries rotations until one yields faces. It maps those boxes back into upright buffer pixels,
     * then widens them and normalises them. A detector error or the 2-second timeout counts as no
     * faces for that angle.
     */
    private fun detectFaces(frame: Bitmap): List<RectF> {
        // The last rotation that found faces is tried first
        val preferred = rotationAngle
        // For example, a preferred angle of 90 gives the order 90, 0, 270. 180 is never tried.
        for (angle in (listOf(preferred) + listOf(0, 90, 270).filter { it != preferred })) {
            val found: List<Face>? = try {
                Tasks.await(faceDetector.process(InputImage.fromBitmap(frame, angle)), 2L, TimeUnit.SECONDS)
            } catch (_: Exception) {
                null
            }
            if (found.isNullOrEmpty()) continue
            rotationAngle = angle
            val w = bufferWidth.toFloat()
            val h = bufferHeight.toFloat()
            return found.map { face ->
                val bounds = face.boundingBox
                val edges = floatArrayOf(
                    bounds.left.toFloat(),
                    bounds.top.toFloat(),
                    bounds.right.toFloat(),
                    bounds.bottom.toFloat(),
                )
                when (angle) {
                    // Swaps the axes back from rotated coordinates. For example, at 90 with h =
                    // 270, a box with left 10, top 50, right 30 and bottom 80 becomes (50, 240,
                    // 80, 260).
                    90 -> RectF(edges[1], h - edges[2], edges[3], h - edges[0])
                    270 -> RectF(w - edges[3], edges[0], w - edges[1], edges[2])
                    else -> RectF(edges[0], edges[1], edges[2], edges[3])
                }
            }.map { box ->
                // Widen the box and normalise it to 0..1
                val marginX = box.width() * 0.25f
                // Adds 25% of the width on each side and 35% of the height above and below, then
                // shifts up by 5% of the height. For example, a 100x100 box at (100,100) in
                // 480x270 becomes about (0.156, 0.222, 0.469, 0.852).
                val marginY = box.height() * 0.35f
                RectF(
                    (box.left - marginX) / w,
                    (box.top - marginY - box.height() * 0.05f) / h,
                    (box.right + marginX) / w,
                    (box.bottom + marginY - box.height() * 0.05f) / h,
                )
            }
        }
        // Reached only when no angle produced a face.
        return emptyList()
    }

    companion object {
        /**
         * Maps quad positions -1..1 to texture coordinates 0..1.
         */
        private const val VERTEX_SHADER =
            "\nattribute vec4 aFramePosition;\nvarying vec2 vTexSamplingCoord;\nvoid main() {\n  gl_Position = aFramePosition;\n  vTexSamplingCoord = vec2(aFramePosition.x * 0.5 + 0.5, aFramePosition.y * 0.5 + 0.5);\n}\n"

        /**
         * Declares eight uniform pairs and chains eight zone() calls, so overlapping zones apply
         * in slot order. px uses a top-left origin, so tex() clamps it inside the image and flips
         * y back. blurAt averages a 9x9 grid spanning ±r. motionAt averages 25 samples spanning
         * ±r/2 horizontally. pixelAt samples each block's centre.
         */
        val fragmentSource = """

precision highp float;
uniform sampler2D uTexSampler;
uniform vec2 uSize;
${(0 until 8).joinToString("\n") { index -> "uniform vec4 uR$index;\nuniform vec4 uP$index;" }}
varying vec2 vTexSamplingCoord;

vec2 tex(vec2 px) { vec2 p = clamp(px, vec2(0.5), uSize - vec2(0.5)); return vec2(p.x / uSize.x, 1.0 - p.y / uSize.y); }

vec3 blurAt(vec2 px, float r) {
  vec3 acc = vec3(0.0);
  for (int i = -4; i <= 4; i++) { for (int j = -4; j <= 4; j++) {
    acc += texture2D(uTexSampler, tex(px + vec2(float(i), float(j)) * (r / 4.0))).rgb;
  } }
  return acc / 81.0;
}
vec3 motionAt(vec2 px, float r) {
  vec3 acc = vec3(0.0);
  for (int i = -12; i <= 12; i++) { acc += texture2D(uTexSampler, tex(px + vec2(float(i) * r / 24.0, 0.0))).rgb; }
  return acc / 25.0;
}
vec3 pixelAt(vec2 px, float b) {
  vec2 cell = (floor(px / b) + 0.5) * b;
  return texture2D(uTexSampler, tex(cell)).rgb;
}

vec3 zone(vec3 c, vec2 px, vec4 r, vec4 p) {
  if (p.x < 0.5) return c;
  vec2 a = r.xy * uSize; vec2 b = r.zw * uSize;
  if (px.x < a.x || px.y < a.y || px.x > b.x || px.y > b.y) return c;
  float kind = p.x;
  float w = 1.0;
  if (kind < 2.5 || kind > 4.5) {
    // ovale aux bords doux
    vec2 ctr = (a + b) * 0.5; vec2 hs = max((b - a) * 0.5, vec2(1.0));
    float d = length((px - ctr) / hs);
    w = 1.0 - smoothstep(p.z, 1.0, d);
    if (w <= 0.0) return c;
  }
  vec3 e;
  if (kind < 1.5) e = blurAt(px, p.y);
  else if (kind < 2.5) e = pixelAt(px, p.y);
  else if (kind < 3.5) e = vec3(0.0);
  else if (kind < 4.5) e = pixelAt(px, p.y);
  else if (kind < 5.5) e = motionAt(px, p.y);
  else e = vec3(0.0);
  return mix(c, e, w);
}

void main() {
  vec2 px = vec2(vTexSamplingCoord.x * uSize.x, (1.0 - vTexSamplingCoord.y) * uSize.y);
  vec4 src = texture2D(uTexSampler, vTexSamplingCoord);
  vec3 c = src.rgb;
""".trimIndent() + "\n" + (0 until 8).joinToString("\n") { index -> "  c = zone(c, px, uR$index, uP$index);" } +
            "\n  gl_FragColor = vec4(c, src.a);\n}\n"
    }
}
