/*
 * A single function object whose behaviour is fixed by the index given at construction. Indexes 0
 * and 1 produce the per-slot GLSL lines used in FaceObscureRenderer's shader, 2 and 3 encode a
 * JSON member or value, and 4 to 6 forward to library calls. Index 7 returns a random number. Any
 * other index passes a coroutine context element through only when it is a dispatcher, and returns
 * null otherwise.
 */
package app.bridge

import com.unity3d.ads.adplayer.FullScreenWebViewDisplay
import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider
import com.unity3d.services.core.di.ServiceProvider
import com.unity3d.services.core.di.ServicesRegistry

import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.CoroutineDispatcher
import storage.StoreCorruption
import support.JsonEncoder

import org.json.JSONObject
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

/**
 * Each branch casts its argument to the type it expects, so a mismatched argument throws
 * ClassCastException.
 */
class SwitchFunction(private val index: Int) : (Any?) -> Any? {
    override fun invoke(i: Any?): Any? {
        when (index) {
            0 ->
                return (i as Int).let { idx ->
                    "  c = zone(c, px, uR$idx, uP$idx);"
                }
            1 ->
                return (i as Int).let { idx ->
                    "uniform vec4 uR$idx;\n" +
                        "uniform vec4 uP$idx;"
                }
            // Expects a map entry and yields a "key":value JSON member, with the key quoted by
            // JSONObject.quote.
            2 ->
                return (i as Map.Entry<*, *>).let { (k, v) ->
                    JSONObject.quote(k.toString()) + ":" + JsonEncoder.encode(v)
                }
            3 -> return JsonEncoder.encode(i)
            4 -> return FullScreenWebViewDisplay.d(i as OnBackPressedCallback)
            5 -> return UniversalRequestDataStoreProvider.b(i as StoreCorruption)
            6 -> return ServiceProvider.x3(i as ServicesRegistry)
            7 -> return Random.Default.nextInt() + 65_536
            else -> return (i as CoroutineContext.Element).takeIf { it is CoroutineDispatcher }
        }
    }
}
