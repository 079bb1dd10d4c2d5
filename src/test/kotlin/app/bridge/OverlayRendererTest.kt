package app.bridge

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.floutix.app.ShadowMicrophone
import com.floutix.app.ShadowPageWebView
import glutil.Dimensions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLegacyCanvas

/** Keeps where text is drawn on any canvas, with the paint's size, alpha and the text's width. */
@Implements(Canvas::class)
class TextCanvas : ShadowLegacyCanvas() {
    @Implementation
    override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
        drawn.add(TextDrawn(x, y, paint.textSize, paint.alpha, paint.measureText(text)))
    }

    data class TextDrawn(val x: Float, val y: Float, val size: Float, val alpha: Int, val width: Float)

    companion object {
        val drawn = mutableListOf<TextDrawn>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class, TextCanvas::class])
class OverlayRendererTest {
    private fun spot(side: Int, x: Float, pinned: Boolean) =
        BrandSpot(Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888), x, 0.5f, 0.25f, 0.5f, pinned)

    @Test
    fun pinnedSpotsShowOnEveryBitmapAndTheOthersTakeTurns() {
        val renderer = OverlayRenderer(OverlaySpec("", 0, 0.5, arrayListOf(spot(1, 0f, false), spot(2, 0.5f, true), spot(3, 0.75f, false)), 2.0))
        renderer.size = Dimensions(400, 200)
        val first = shadowOf(renderer.bitmapAt(1_999_999)).description
        val second = shadowOf(renderer.bitmapAt(2_000_000)).description
        // Each PNG is drawn scaled to its place in the frame; the pinned one first, the turn's spot on top.
        assertTrue(first, first.contains("Bitmap (2 x 2) at (200.0,100.0) with height=100.0 and width=100.0"))
        assertTrue(first, first.indexOf("Bitmap (2 x 2)") < first.indexOf("Bitmap (1 x 1) at (0.0,100.0)"))
        assertFalse(first.contains("Bitmap (3 x 3)"))
        assertTrue(second, second.contains("Bitmap (2 x 2)") && second.contains("Bitmap (3 x 3) at (300.0,100.0)"))
        assertFalse(second.contains("Bitmap (1 x 1)"))
        assertSame(renderer.bitmapAt(0), renderer.bitmapAt(4_500_000))
    }

    @Test
    fun textIsPlacedByLayout() {
        fun drawn(layout: Int): List<TextCanvas.TextDrawn> {
            val renderer = OverlayRenderer(OverlaySpec("@moi", layout, 0.5, arrayListOf(), 2.0))
            renderer.size = Dimensions(400, 200)
            TextCanvas.drawn.clear()
            renderer.bitmapAt(0)
            return TextCanvas.drawn.toList()
        }
        // 1: bottom-right corner.
        drawn(1).single().run {
            assertEquals(400f, x + width + size, 0.01f)
            assertEquals(200f - size * 1.2f, y, 0.01f)
            assertEquals(127, alpha)
        }
        // 2: centred, in a larger size.
        drawn(2).single().run {
            assertEquals(200f, x + width / 2, 0.01f)
            assertEquals(40f, size)
        }
        // Anything else: tiled over the whole (rotated) frame, every other row shifted, fainter.
        val tiles = drawn(0)
        assertTrue(tiles.size > 20)
        assertEquals(2, tiles.map { it.y }.distinct().take(2).map { y -> tiles.first { it.y == y }.x }.distinct().size)
        assertEquals(102, tiles[0].alpha)
    }
}
