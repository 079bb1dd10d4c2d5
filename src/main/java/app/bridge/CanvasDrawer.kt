/*
 * Draws each sprite's whole bitmap stretched into its rectangle, scaled by separate horizontal and
 * vertical factors.
 */
package app.bridge

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/** Dessine un sprite dans le canvas, mis à l'échelle. */
class CanvasDrawer(private val canvas: Canvas, private val scaleX: Float, private val scaleY: Float) :
    (BrandSpot) -> Unit {
    override fun invoke(sp: BrandSpot) {
        // The filter flag smooths the bitmap when it is stretched.
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        // A null source rectangle takes the whole bitmap; x 10, width 20, scaleX 2 gives left 20,
        // right 60.
        canvas.drawBitmap(
            sp.bitmap,
            null,
            RectF(
                sp.x * scaleX,
                sp.y * scaleY,
                (sp.x + sp.width) * scaleX,
                (sp.y + sp.height) * scaleY,
            ),
            paint,
        )
    }
}
