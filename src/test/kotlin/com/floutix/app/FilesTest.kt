package com.floutix.app

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import app.bridge.FileStore
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPageWebView::class, ShadowMicrophone::class])
class FilesTest {
    private val host = Host()
    private val bytes = "\u00ff\u00d8 bytes of a photo".toByteArray()
    private val missing = "https://local.photokeep.example/m/vault/none.jpg"

    private fun call(id: Int, action: String, data: String = "{}") =
        host.request("""{"id":$id,"action":"$action","data":$data}""")

    private fun value(reply: String?): Any = JSONTokener(reply!!.substringAfter(",").removeSuffix(")")).nextValue()

    private fun answer(id: Int, files: List<File>): Any {
        host.pick(files)
        return value(host.awaitReply("$id"))
    }

    private fun stored(folder: String, ext: String) = FileStore.saveBytes(bytes, folder, ext)

    @Test
    fun savesMediaFromBase64() {
        val data = Base64.encodeToString(bytes, Base64.NO_WRAP)
        val saved = value(call(1, "media.save", """{"data":"$data","folder":"vault"}""")) as JSONObject
        val path = saved.getString("path")
        assertTrue(path, path.matches(Regex("vault/[0-9a-f-]{36}\\.jpg")))
        assertEquals(path.substring(6, 42), saved["id"])
        assertEquals("https://local.photokeep.example/m/$path", saved["url"])
        assertArrayEquals(bytes, File(FileStore.root, path).readBytes())
        // Missing or undecodable.
        for (bad in listOf("", "A")) {
            assertEquals("FX.reject(2,\"Image invalide\")", call(2, "media.save", """{"data":"$bad","folder":"vault"}"""))
            assertEquals("FX.reject(3,\"Fichier invalide\")", call(3, "media.saveFile", """{"data":"$bad","folder":"inbox"}"""))
        }
        assertEquals("FX.reject(4,\"Dossier inconnu\")", call(4, "media.save", """{"data":"$data","folder":"../vault"}"""))
        for ((ext, expected) in listOf("P.D-F" to ".pdf", "M4A" to ".m4a", "abcdef" to ".bin", "" to ".bin")) {
            val file = value(call(5, "media.saveFile", """{"data":"$data","folder":"inbox","ext":"$ext"}""")) as JSONObject
            assertTrue(file.getString("path"), file.getString("path").matches(Regex("inbox/[0-9a-f-]{36}\\$expected")))
        }
    }

    @Test
    fun copiesAndDeletesMedia() {
        val src = stored("inbox", "pdf")
        val copy = value(call(1, "media.copy", """{"url":"${src["url"]}?v=2","folder":"outbox"}""")) as JSONObject
        assertTrue(copy.getString("path").matches(Regex("outbox/[0-9a-f-]{36}\\.pdf")))
        assertArrayEquals(bytes, File(FileStore.root, copy.getString("path")).readBytes())
        assertEquals("FX.reject(2,\"Fichier introuvable\")", call(2, "media.copy", """{"url":"$missing","folder":"outbox"}"""))
        assertEquals("FX.reject(3,\"Dossier inconnu\")", call(3, "media.copy", """{"url":"${src["url"]}","folder":"tmp"}"""))
        assertEquals("FX.resolve(4,true)", call(4, "media.delete", """{"path":"${src["path"]}"}"""))
        assertFalse(File(FileStore.root, src["path"]!!).exists())
        assertEquals("FX.resolve(5,true)", call(5, "media.delete", """{"path":"outbox/../inbox"}"""))
        assertTrue(File(FileStore.root, "inbox").exists())
    }

    @Test
    fun picksPhotosAndVideosIntoPicked() {
        val dir = File(host.app.cacheDir, "device").apply { mkdirs() }
        val (a, b, c) = listOf("a.jpg", "b.png", "c.jpg").map { File(dir, it).apply { writeBytes(bytes) } }
        assertNull(call(1, "photos.pick", """{"max":"2"}"""))
        assertEquals(MediaStore.ACTION_PICK_IMAGES, host.started.last().action)
        assertTrue(host.started.last().hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX))
        val photos = answer(1, listOf(a, b, c)) as JSONArray
        assertEquals(2, photos.length())
        assertTrue(photos.getJSONObject(0).getString("path").matches(Regex("picked/[0-9a-f-]{36}\\.jpg")))
        assertTrue(photos.getJSONObject(1).getString("path").endsWith(".png"))
        assertArrayEquals(bytes, File(FileStore.root, photos.getJSONObject(0).getString("path")).readBytes())
        call(2, "photos.pick")
        assertEquals(0, (answer(2, emptyList()) as JSONArray).length())
        // One item goes through the single picker.
        call(3, "photos.pickOne")
        assertFalse(host.started.last().hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX))
        assertEquals(1, (answer(3, listOf(c)) as JSONArray).length())
        call(4, "photos.pick", """{"max":0}""")
        host.pick(listOf(File(dir, "gone.jpg")))
        assertEquals("FX.reject(4,\"Impossible d’ouvrir ces photos\")", host.awaitReply("4"))

        call(5, "video.pick")
        assertEquals("video/*", host.started.last().type)
        val video = answer(5, listOf(File(dir, "v.mp4").apply { writeBytes(bytes) })) as JSONObject
        assertTrue(video.getString("url").matches(Regex("https://local.photokeep.example/m/picked/[0-9a-f-]{36}\\.mp4")))
        call(6, "video.pick")
        assertEquals(JSONObject.NULL, answer(6, emptyList()))
    }

    @Test
    fun savesPhotosAndVideosToTheGallery() {
        val urls = listOf(stored("vault", "jpg"), stored("videos", "mp4")).map { it["url"] } + missing
        assertEquals("FX.resolve(1,true)", call(1, "photos.save", JSONObject(mapOf("urls" to urls)).toString()))
        val resolver = host.app.contentResolver
        val files = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val columns = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.IS_PENDING)
        val rows = resolver.query(files, columns, null, null, null)!!.use {
            generateSequence { if (it.moveToNext()) listOf(it.getLong(0), it.getString(1), it.getString(2).trimEnd('/'), it.getInt(3)) else null }.toList()
        }
        assertEquals(setOf(listOf("image/jpeg", "Pictures/PhotoKeep", 0), listOf("video/mp4", "Movies/PhotoKeep", 0)), rows.map { it.drop(1) }.toSet())
        for (row in rows) assertArrayEquals(bytes, resolver.openInputStream(ContentUris.withAppendedId(files, row[0] as Long))!!.use { it.readBytes() })
        assertEquals("FX.reject(2,\"Rien à enregistrer\")", call(2, "photos.save", """{"urls":["$missing"]}"""))
    }

    @Test
    fun capturesTheWebView() {
        val web = host.activity.web.webView
        val shot = value(call(1, "screen.capture")) as JSONObject
        assertEquals(listOf(web.width, web.height), listOf(shot["w"], shot["h"]))
        assertTrue(web.width > 0)
        val jpeg = Base64.decode(shot.getString("data"), Base64.DEFAULT)
        assertEquals(listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xFF })
        assertFalse(shot.getString("data").contains("\n"))
        web.layout(0, 0, 0, 0)
        assertEquals("FX.reject(2,\"Capture impossible\")", call(2, "screen.capture"))
    }

    @Test
    fun opensACopyInAViewer() {
        val src = stored("inbox", "pdf")
        fun open(id: Int, name: String): Intent {
            assertEquals("FX.resolve($id,true)", call(id, "file.open", """{"url":"${src["url"]}","name":"$name"}"""))
            assertEquals(Intent.ACTION_CHOOSER, host.started.last().action)
            return host.started.last().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        }
        val view = open(1, "my/report:1")
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("content://com.floutix.app.fileprovider/open/my-report-1.pdf", view.dataString)
        assertArrayEquals(bytes, host.app.contentResolver.openInputStream(view.data!!)!!.use { it.readBytes() })
        assertEquals("content://com.floutix.app.fileprovider/open/Document.pdf", open(2, ".profile").dataString)
        // Each opening empties the open folder.
        assertEquals(listOf("Document.pdf"), File(host.app.cacheDir, "floutix-open").list()!!.toList())
        assertEquals("FX.reject(3,\"Fichier introuvable\")", call(3, "file.open", """{"url":"$missing","name":"x"}"""))
    }

    @Test
    fun sharesThroughTheShareSheet() {
        val urls = listOf(stored("vault", "jpg"), stored("picked", "png")).map { it["url"] }
        assertNull(call(1, "share", JSONObject(mapOf("urls" to urls + missing, "text" to "Regarde")).toString()))
        val send = host.started.last().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        assertEquals("image/*", send.type)
        assertEquals("Regarde", send.getStringExtra(Intent.EXTRA_TEXT))
        val streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(urls.map { "content://com.floutix.app.fileprovider/files/" + it!!.substringAfter("/m/") }, streams.map { it.toString() })
        host.choose("com.example.mail")
        assertEquals("FX.resolve(1,{\"completed\":true,\"app\":\"com.example.mail\"})", host.awaitReply("1"))
        assertNull(call(2, "share", """{"text":"Salut"}"""))
        assertEquals("text/plain", host.started.last().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
        host.pick(emptyList())
        assertEquals("FX.resolve(2,{\"completed\":false,\"app\":\"\"})", host.awaitReply("2"))
        assertEquals("FX.reject(3,\"Rien à partager\")", call(3, "share", """{"urls":["$missing"]}"""))
    }
}
