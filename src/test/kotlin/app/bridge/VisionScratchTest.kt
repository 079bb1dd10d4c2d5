package app.bridge

import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream

@Implements(value = ImageDecoder::class, minSdk = 28, isInAndroidSdk = false)
class ScratchDecoder : ShadowImageDecoder() {
    @RealObject lateinit var real: ImageDecoder
    @Implementation(minSdk = 31)
    protected fun getSampledSize(sample: Int): Size {
        val w: Int = ReflectionHelpers.getField(real, "mWidth")
        val h: Int = ReflectionHelpers.getField(real, "mHeight")
        return Size((w + sample - 1) / sample, (h + sample - 1) / sample)
    }
    companion object {
        @JvmStatic @Implementation(minSdk = 31)
        fun nCreate(fd: FileDescriptor, length: Long, anim: Boolean, src: ImageDecoder.Source): ImageDecoder? =
            ShadowImageDecoder.nCreate(FileInputStream(fd), ByteArray(16384), anim, src)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class, ScratchDecoder::class])
class VisionScratchTest {
    @Test
    fun scratch() {
        Host()
        for (n in listOf("/tmp/vis/astronaut.png", "/tmp/vis/wide.jpg", "/tmp/vis/rot6.jpg")) try {
            val b = ImageDecoder.decodeBitmap(ImageDecoder.createSource(File(n)), ThresholdImageDownsampler(100))
            val px = IntArray(b.width * b.height); b.getPixels(px, 0, b.width, 0, 0, b.width, b.height)
            println("decoded $n ${b.width}x${b.height} ${b.config} mutable=${b.isMutable} distinct=${px.distinct().size} p0=${Integer.toHexString(px[px.size/2])}")
            val s = Bitmap.createScaledBitmap(b, 40, 30, true)
            val sp = IntArray(40 * 30); s.getPixels(sp, 0, 40, 0, 0, 40, 30)
            println("scaled distinct=${sp.distinct().size}")
            val out = ByteArrayOutputStream(); s.compress(Bitmap.CompressFormat.PNG, 100, out)
            val back = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size())
            println("png ${out.size()} bytes head=${out.toByteArray().take(4)} back=${back?.width}x${back?.height} px=${back?.getPixel(20, 15)?.let { Integer.toHexString(it) }} vs ${Integer.toHexString(sp[15*40+20])}")
            val c = Bitmap.createBitmap(sp, 40, 30, Bitmap.Config.ARGB_8888)
            println("fromPixels ${Integer.toHexString(c.getPixel(20, 15))}")
        } catch (e: Throwable) { e.printStackTrace(System.out) }
    }
}
