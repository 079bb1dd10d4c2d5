package app.bridge

import android.graphics.ImageDecoder
import com.floutix.app.Host
import com.floutix.app.ShadowMicrophone
import com.floutix.app.ShadowPageWebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class VisionScratchTest {
    @Test
    fun scratch() {
        Host()
        val f = File(FileStore.folderFor("picked"), "a.png")
        File("/tmp/vis/astronaut.png").copyTo(f, true)
        println("file " + FileStore.fileFromUrl("https://local.photokeep.example/m/picked/a.png"))
        for (n in listOf("/tmp/vis/astronaut.png", "/tmp/vis/wide.jpg", "/tmp/vis/rot6.jpg")) try {
            val b = ImageDecoder.decodeBitmap(ImageDecoder.createSource(java.nio.ByteBuffer.wrap(File(n).readBytes())), { d, info, _ -> d.allocator = ImageDecoder.ALLOCATOR_SOFTWARE; println("header ${info.size}"); d.setTargetSize(info.size.width / 2, info.size.height / 2) })
            println("decoded $n ${b.width}x${b.height} ${b.config} mutable=${b.isMutable}")
        } catch (e: Throwable) { e.printStackTrace(System.out) }
    }
}
