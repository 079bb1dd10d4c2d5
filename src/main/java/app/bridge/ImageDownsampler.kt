package app.bridge

import android.graphics.ImageDecoder
import kotlin.math.max

/** Decodes into an immutable software bitmap, using the largest power-of-two
 *  sample size that keeps the longer side at 2560 px or more.
 */
class ImageDownsampler : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(dec: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        dec.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        dec.isMutableRequired = false
        val maxDim = max(info.size.width, info.size.height)
        var sample = 1
        // Integer division: 6000 px gives sample 2 (3000 px), as 6000/4 = 1500 < 2560; 5119 px
        // keeps sample 1.
        while (maxDim / (sample * 2) >= 2560) {
            sample *= 2
        }
        dec.setTargetSampleSize(sample)
    }
}
