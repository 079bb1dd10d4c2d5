/*
 * Keeps app media under a root directory split into a fixed set of named folders, and maps between
 * files on disk, relative paths of the form folder/id.ext, and media URLs. fileFromUrl strips a
 * known URL prefix and hands the rest to resolveFile, which admits only a two-segment path inside
 * a listed folder. Saving and importing create files with random lowercase UUID names and return
 * the map built by mediaInfo. root must be assigned before any call that touches disk, since
 * folderFor creates every folder beneath it.
 */
package app.bridge

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.net.URLDecoder
import java.util.UUID

object FileStore {
    lateinit var root: File
    @JvmField
    val folders = setOf("protected", "vault", "refs", "outbox", "picked", "pending", "videos", "inbox")

    @JvmStatic
    fun fileFromUrl(url: String): File? {
        // The query string is dropped first, so ".../m/vault/a.jpg?v=3" resolves to vault/a.jpg.
        val clean = url.substringBefore("?")
        val raw = when {
            clean.startsWith("https://local.photokeep.example/m/") ->
                clean.removePrefix("https://local.photokeep.example/m/")
            clean.startsWith("photokeep://app/m/") -> clean.removePrefix("photokeep://app/m/")
            else -> return null
        }
        val decoded = try {
            URLDecoder.decode(raw, "UTF-8")
        } catch (e: Exception) {
            raw
        }
        return resolveFile(decoded)
    }

    fun resolveFile(relPath: String): File? {
        val decoded = try {
            URLDecoder.decode(relPath, "UTF-8")
        } catch (e: Exception) {
            relPath
        }
        // Empty segments are dropped, so "/vault//a.jpg" still counts as two parts; a deeper path
        // such as vault/x/a.jpg, a folder outside the set, any "..", or a dot-prefixed name
        // returns null.
        val parts = decoded.split("/").filter { it.isNotEmpty() }
        if (parts.size != 2 || parts[0] !in folders || decoded.contains("..") || parts[1].startsWith(".")) {
            return null
        }
        return File(folderFor(parts[0]), parts[1])
    }

    @JvmStatic
    fun folderFor(name: String): File = File(root, name).apply { mkdirs() }

    fun requireFolder(value: Any?): String {
        val name = value as? String
        // A value that is not a String fails the same way as an unknown folder name.
        if (name == null || name !in folders) throw ActionException("Dossier inconnu", 0)
        return name
    }

    @JvmStatic
    fun mediaInfo(rel: String): LinkedHashMap<String, String> = linkedMapOf(
        "id" to rel.substringAfterLast('/').substringBefore('.'),
        "path" to rel,
        "url" to "https://local.photokeep.example/m/" + rel
    )

    fun saveBytes(bytes: ByteArray, folder: String, extension: String): LinkedHashMap<String, String> {
        val id = UUID.randomUUID().toString().lowercase()
        val rel = "$folder/$id.$extension"
        val target = File(folderFor(folder), "$id.$extension")
        // The temp name starts with a dot, so resolveFile never serves a half-written file; if the
        // rename fails, the bytes are written straight to the target.
        val tmp = File(target.parentFile, ".$id.tmp")
        tmp.writeBytes(bytes)
        if (!tmp.renameTo(target)) {
            target.writeBytes(bytes)
            tmp.delete()
        }
        return mediaInfo(rel)
    }

    @JvmStatic
    fun newTargetFile(folder: String, extension: String): Pair<File, String> {
        val id = UUID.randomUUID().toString().lowercase()
        return File(folderFor(folder), "$id.$extension") to "$folder/$id.$extension"
    }

    fun mimeTypeOf(file: File): String = when (file.extension.lowercase()) {
        "jpg", "jpeg" -> "image/jpeg"
        "png" -> "image/png"
        "heic" -> "image/heic"
        "webp" -> "image/webp"
        "mp4", "m4v" -> "video/mp4"
        "mov" -> "video/quicktime"
        "pdf" -> "application/pdf"
        "m4a" -> "audio/mp4"
        else -> MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(file.extension.lowercase())
            ?: "application/octet-stream"
    }

    /** Copies picked photos into picked/; items that can't be read are left out. */
    fun importPhotos(uris: List<Uri>, context: Context): List<LinkedHashMap<String, String>> =
        uris.mapNotNull { importUri(context, it, "jpg") }

    fun importVideo(context: Context, uri: Uri): LinkedHashMap<String, String>? = importUri(context, uri, "mp4")

    private fun importUri(context: Context, uri: Uri, defaultExtension: String): LinkedHashMap<String, String>? {
        val type = context.contentResolver.getType(uri)
        // The extension comes from the MIME type if one is known, otherwise from a 1 to 5
        // character suffix of the last path segment, and otherwise from defaultExtension.
        val extension = type?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase()?.takeIf { it.length in 1..5 }
            ?: defaultExtension
        // "jpeg" is stored as "jpg", so both spellings end up with one extension.
        val (target, rel) = newTargetFile("picked", if (extension == "jpeg") "jpg" else extension)
        return try {
            // A null stream fails the !! check and lands in the catch, which deletes any partial
            // file and returns null, so importPhotos leaves that item out.
            context.contentResolver.openInputStream(uri)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
            mediaInfo(rel)
        } catch (e: Exception) {
            target.delete()
            null
        }
    }
}
