/*
 * Draws a full-frame transparent bitmap for a presentation time. It holds an optional text
 * watermark in one of three layouts, then every pinned spot, then the rotating spot whose turn it
 * is. Bitmaps are cached per rotation index, so each distinct picture is drawn once and then
 * returned again for later times.
 */
package app.bridge

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

import effect.TimedOverlay
import glutil.Dimensions

import kotlin.math.max

class OverlayRenderer(private val spec: OverlaySpec) : TimedOverlay() {

    /**
     * Target frame size; when null, 1080x1920 is used.
     */
    var size: Dimensions? = null
    /**
     * Keyed by rotation index, or -1 when no item rotates.
     */
    private val bitmapCache = HashMap<Int, Bitmap>()

    private val rotatingItems: List<BrandSpot> = spec.items.filter { !it.pinned }
    private val pinnedItems: List<BrandSpot> = spec.items.filter { it.pinned }

    override fun bitmapAt(presentationTimeUs: Long): Bitmap {
        // Non-pinned items take turns, each one shown for spec.period seconds
        val frameIndex = if (rotatingItems.isEmpty()) -1 else {
            (presentationTimeUs / 1E6 / spec.period).toInt() % rotatingItems.size
        }
        // For example, a period of 2 s with 3 rotating items at t = 7.5 s gives 3.75, so turn 3,
        // so index 0.
        bitmapCache[frameIndex]?.let { return it }

        val size = this.size ?: Dimensions(1080, 1920)
        val w = size.width.toFloat()
        val h = size.height.toFloat()
        val bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val text = spec.text
        val opacity = spec.opacity
        // An empty text skips the watermark, leaving only spots.
        if (text.isNotEmpty()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                color = Color.WHITE
            }
            when (spec.layout) {
                // Bottom-right corner, inset one text size from the right with its baseline 1.2
                // sizes above the bottom. At w = 1080 the size is 43.2 px.
                1 -> {
                    val textSize = max(18f, w * 0.04f)
                    paint.textSize = textSize
                    paint.alpha = (opacity * 255).toInt()
                    val width = paint.measureText(text)
                    canvas.drawText(text, w - width - textSize, h - textSize * 1.2f, paint)
                }
                2 -> {
                    val textSize = max(30f, w * 0.1f)
                    paint.textSize = textSize
                    paint.alpha = (opacity * 255).toInt()
                    val width = paint.measureText(text)
                    // Centred horizontally. The baseline is lowered by a third of the size so the
                    // glyphs sit roughly at mid-height.
                    canvas.drawText(text, (w - width) / 2, h / 2 + textSize / 3, paint)
                }
                else -> {
                    // Tiled diagonal watermark, every other row shifted
                    val textSize = max(16f, w * 0.045f)
                    paint.textSize = textSize
                    // Tiles are drawn at 80% of the configured opacity.
                    paint.alpha = (opacity * 0.8 * 255).toInt()
                    val width = paint.measureText(text)
                    canvas.save()
                    canvas.translate(w / 2, h / 2)
                    canvas.rotate(-22.5f)
                    // A square 1.5 times the longer side so the rotated grid still covers the
                    // frame corners. Rows are 3 sizes apart, tiles 1.4 widths apart, and odd rows
                    // are offset by half that step.
                    val span = max(w, h) * 1.5f
                    var y = -span / 2
                    var row = 0
                    while (y < span / 2) {
                        var x = -span / 2 + if (row % 2 == 1) width * 0.7f else 0f
                        while (x < span / 2) {
                            canvas.drawText(text, x, y, paint)
                            x += width * 1.4f
                        }
                        y += textSize * 3
                        row++
                    }
                    canvas.restore()
                }
            }
        }
        // item.x, y, width and height are fractions of the frame: the spot's PNG is drawn scaled to it.
        val drawHotspot = CanvasDrawer(canvas, w, h)
        // Pinned spots are drawn first, so the rotating spot is painted on top of them.
        pinnedItems.forEach(drawHotspot)
        if (frameIndex >= 0) drawHotspot(rotatingItems[frameIndex])
        bitmapCache[frameIndex] = bitmap
        return bitmap
    }
}
