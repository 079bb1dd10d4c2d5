/*
 * Watermark text, layout code, opacity, spots and rotation period for OverlayRenderer.
 */
package app.bridge

class OverlaySpec(
    val text: String,
    val layout: Int,
    val opacity: Double,
    val items: ArrayList<BrandSpot>,
    val period: Double,
)
