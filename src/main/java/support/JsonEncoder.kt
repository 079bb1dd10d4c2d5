package support

import app.bridge.SwitchFunction
import org.json.JSONArray
import org.json.JSONObject

/** JSON text of a reply or event value for the page: maps and lists keep their order, strings are quoted. */
object JsonEncoder {
    @JvmStatic
    fun encode(value: Any?): String = when (value) {
        null, JSONObject.NULL, Unit -> "null"
        is String -> JSONObject.quote(value)
        is Boolean -> value.toString()
        is Number -> if (value.toDouble().isFinite()) JSONObject.numberToString(value) else "null"
        is Map<*, *> -> value.entries.joinToString(",", "{", "}") { SwitchFunction(2)(it) as String }
        is Iterable<*> -> value.joinToString(",", "[", "]") { SwitchFunction(3)(it) as String }
        is Array<*> -> encode(value.asList())
        is JSONObject, is JSONArray -> value.toString()
        else -> JSONObject.quote(value.toString())
    }
}
