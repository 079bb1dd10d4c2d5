/*
 * Copies app-stored media, given as media URLs, into the shared device gallery through MediaStore.
 * URLs that don't resolve to an existing file are skipped, and the call fails if none remain. Each
 * file is inserted as pending, streamed in, and then published. A failure deletes that one entry
 * and stops the loop, so files saved before it stay in the gallery.
 */
package app.bridge

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore

class MediaSaver(
    private val urls: List<String>,
    private val context: Context
) {
    suspend fun save() {
        val files = urls.mapNotNull { url ->
            val f = FileStore.fileFromUrl(url)
            if (f != null && f.exists()) f else null
        }
        if (files.isEmpty()) throw ActionException("Rien à enregistrer", 0)
        for (file in files) {
            val ext = file.extension.lowercase()
            // The extension alone decides the collection: a video goes to the video collection
            // under Movies, anything else to the image collection under Pictures.
            val isVideo = ext in setOf("mp4", "mov", "m4v", "3gp", "webm")
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "PhotoKeep_${System.currentTimeMillis()}.${file.extension.lowercase()}")
                put(MediaStore.MediaColumns.MIME_TYPE, FileStore.mimeTypeOf(file))
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    (if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES) + "/PhotoKeep"
                )
                // While IS_PENDING is 1, other apps don't see the entry; the update after the copy
                // sets it to 0 to publish it.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
            val uri = if (isVideo) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            else MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            val target = context.contentResolver.insert(uri, values)
                ?: throw ActionException("Enregistrement impossible", 0)
            try {
                context.contentResolver.openOutputStream(target)?.use { out ->
                    file.inputStream().use { it.copyTo(out) }
                }
                context.contentResolver.update(
                    target,
                    ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) },
                    null, null
                )
            } catch (e: Exception) {
                // The half-written entry is removed before the error is raised, so the gallery
                // keeps no empty item.
                context.contentResolver.delete(target, null, null)
                throw ActionException("Enregistrement impossible", 0)
            }
        }
    }
}
