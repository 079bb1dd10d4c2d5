package app.bridge

import android.graphics.Bitmap

/** A brand image on the video: x, y, width and height are fractions of the frame; pinned spots show on every frame. */
class BrandSpot(val bitmap: Bitmap, val x: Float, val y: Float, val width: Float, val height: Float, val pinned: Boolean)
