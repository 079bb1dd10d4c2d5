@file:JvmName("JsonArgs")

package core

import org.json.JSONObject

/** Reading of the page's action arguments, with defaults for missing or null keys. */
fun JSONObject.getString(key: String, default: String): String =
    if (has(key) && !isNull(key)) optString(key, default) else default

fun JSONObject.getDouble(key: String, default: Double): Double = optDouble(key, default)

/** Strings of the array under [key]; a missing key gives an empty list. */
fun JSONObject.getList(key: String): List<String> {
    val array = optJSONArray(key) ?: return emptyList()
    return (0 until array.length()).mapNotNull { array.opt(it) as? String }
}

fun JSONObject.optionalBoolean(key: String): Boolean? = opt(key) as? Boolean
