package app.bridge

import android.graphics.ImageDecoder
import android.util.Size
import com.floutix.app.Host
import com.floutix.app.ShadowMicrophone
import com.floutix.app.ShadowPageWebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers
import java.io.File

@Implements(value = ImageDecoder::class, minSdk = 28, callNativeMethodsByDefault = true, isInAndroidSdk = false)
class ScratchDecoder : org.robolectric.shadows.ShadowNativeImageDecoder() {
    @RealObject lateinit var real: ImageDecoder
    @Implementation(minSdk = 35)
    protected fun getSampledSize(sample: Int): Size {
        val w: Int = ReflectionHelpers.getField(real, "mWidth")
        val h: Int = ReflectionHelpers.getField(real, "mHeight")
        return Size((w + sample - 1) / sample, (h + sample - 1) / sample)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class, ScratchDecoder::class])
class VisionScratchTest {
    @Test
    fun scratch() {
        Host()
        for (n in listOf("/tmp/vis/astronaut.png", "/tmp/vis/wide.jpg", "/tmp/vis/rot6.jpg")) try {
            val b = ImageDecoder.decodeBitmap(ImageDecoder.createSource(java.nio.ByteBuffer.wrap(File(n).readBytes())), { d, info, _ -> d.allocator = ImageDecoder.ALLOCATOR_SOFTWARE; d.setTargetSize(info.size.width / 2, info.size.height / 2) })
            println("decoded $n ${b.width}x${b.height} ${b.config} mutable=${b.isMutable}")
        } catch (e: Throwable) { e.printStackTrace(System.out) }
    }
}
