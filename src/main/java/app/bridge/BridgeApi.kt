package app.bridge

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

// The app's backend client.
object BridgeApi {
    // Backend base URL (ending in "/"), from the system property "app.api.base" unless set here.
    @JvmField
    var baseUrl: String = System.getProperty("app.api.base", "")

    // JSON POST to baseUrl + path: (HTTP status, JSON body or {}); status 0 when nothing answers.
    fun request(path: String, timeoutMs: Int, body: JSONObject): Pair<Int, JSONObject> = try {
        val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
        conn.connectTimeout = timeoutMs
        conn.readTimeout = timeoutMs
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write(body.toString().toByteArray()) }
        val status = conn.responseCode
        val text = (if (status >= 400) conn.errorStream else conn.inputStream)?.bufferedReader()?.use { it.readText() }
        status to (runCatching { JSONObject(text ?: "") }.getOrNull() ?: JSONObject())
    } catch (e: Exception) {
        0 to JSONObject()
    }
}
