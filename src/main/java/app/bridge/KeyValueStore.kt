package app.bridge

import org.json.JSONObject
import java.io.File

object KeyValueStore {
    val lock = Any()
    lateinit var file: File
    var cache = JSONObject()

    fun getValue(key: String): Any? = synchronized(lock) {
        val v = cache.opt(key)
        if (v == null || v == JSONObject.NULL) null else v
    }

    // Writers run one at a time, so the last text written to disk is the newest. lock guards the
    // cache itself.
    @Synchronized
    fun putValue(value: Any?, key: String) {
        val text = synchronized(lock) {
            if (value == null || value == JSONObject.NULL) {
                cache.remove(key)
            } else {
                cache.put(key, value)
            }
            cache.toString()
        }
        try {
            val tmp = File(file.parentFile, "kv.json.tmp")
            tmp.writeText(text)
            // When renaming over the existing file fails, the text is written directly and the
            // temp file removed.
            if (!tmp.renameTo(file)) {
                file.writeText(text)
                tmp.delete()
            }
        } catch (e: Exception) {
            throw ActionException("Enregistrement impossible", 0)
        }
    }
}
