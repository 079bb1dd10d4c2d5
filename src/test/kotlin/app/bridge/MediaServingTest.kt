package app.bridge

import com.floutix.app.Host
import com.floutix.app.ShadowMicrophone
import com.floutix.app.ShadowPageWebView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class MediaServingTest {
    private val host = Host()
    private val origin = "https://local.photokeep.example/m/"

    @Test
    fun servesMediaWholeOrByRanges() {
        val cap = 8 * 1024 * 1024
        val bytes = ByteArray(cap + 10) { (it * 7).toByte() }
        val len = bytes.size
        val url = origin + FileStore.saveBytes(bytes, "videos", "mp4")["path"]
        val full = host.get(url)!!
        assertEquals(listOf(200, "video/mp4", "$len"), listOf(full.statusCode, full.mimeType, full.responseHeaders["Content-Length"]))
        assertArrayEquals(bytes, full.data.readBytes())
        for ((range, first, last) in listOf(
            Triple("bytes=2-4", 2, 4),
            Triple("bytes=3-4,8-9", 3, 4),
            Triple("bytes=0-", 0, cap - 1),
            Triple("bytes=5-$len", 5, cap + 4),
            Triple("bytes=-3", len - 3, len - 1),
            Triple("bytes=-${len + 5}", 0, cap - 1),
            Triple("bytes=${len - 2}-", len - 2, len - 1),
        )) {
            val part = host.get(url, range)!!
            assertEquals(range, 206, part.statusCode)
            assertEquals(range, "bytes $first-$last/$len", part.responseHeaders["Content-Range"])
            assertEquals(range, "${last - first + 1}", part.responseHeaders["Content-Length"])
            assertArrayEquals(range, bytes.copyOfRange(first, last + 1), part.data.readBytes())
        }
        for (range in listOf("bytes=$len-", "bytes=9-3", "bytes=-0")) assertEquals(range, 416, host.get(url, range)!!.statusCode)
        assertEquals(200, host.get(url, "items=0-1")!!.statusCode)
    }

    @Test
    fun rejectedOrMissingNamesAre404() {
        val vault = FileStore.folderFor("vault")
        File(vault, "ok.txt").writeText("ok")
        File(vault, ".hidden").writeText("x")
        File(vault, "sub").mkdirs()
        File(vault, "sub/x.txt").writeText("x")
        File(FileStore.root, "secret").mkdirs()
        File(FileStore.root, "secret/x.txt").writeText("x")
        assertEquals(200, host.get(origin + "vault/ok.txt")!!.statusCode)
        for (path in listOf("vault/.hidden", "vault/sub/x.txt", "secret/x.txt", "vault/..", "vault/missing.txt")) {
            assertEquals(path, 404, host.get(origin + path)!!.statusCode)
        }
    }
}
