package app.bridge

import android.graphics.ImageDecoder
import kotlin.math.max

/** Decodes into a software bitmap, using the largest power-of-two sample size
 *  that keeps the longer side at [maxSize] px or more.
 */
class ThresholdImageDownsampler(val maxSize: Int) : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(dec: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        dec.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        val maxDim = max(info.size.width, info.size.height)
        var sample = 1
        // With maxSize 1000, 4000 px gives sample 4 (1000 px); 4000/8 = 500 stops the loop.
        while (maxDim / (sample * 2) >= maxSize) {
            sample *= 2
        }
        dec.setTargetSampleSize(sample)
    }
}
