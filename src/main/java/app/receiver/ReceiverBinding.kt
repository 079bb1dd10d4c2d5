package app.receiver

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import androidx.core.internal.view.SupportMenuItem as a_2
import h.v_2
import app.compat.CompatDelegate as y_2
import k.t_2
import androidx.collection.SimpleArrayMap as j_2

/**
 * receiver and host hold different types depending on the constructor used. Each method casts them
 * to the types its own constructor stored.
 */
abstract class ReceiverBinding {
    abstract val filter: IntentFilter
    abstract fun getFlags(): Int

    /** Holds the broadcast receiver, the type or the context, depending on the constructor used. */
    @JvmField
    var receiver: Any? = null

    /** Holds the delegate, the data bundle or the cache of wrapped menu items. */
    @JvmField
    var host: Any? = null

    constructor(data: Bundle, type: String) {
        receiver = type
        host = data
    }

    constructor(context: Context) {
        receiver = context
    }

    constructor(host: y_2) {
        this.host = host
    }

    open fun register() {
        // Unregisters first, so calling register twice never leaves an earlier receiver
        // registered.
        unregister()
        // With an empty filter nothing is registered. Any previous receiver has still been
        // removed.
        val filter = this.filter.takeIf { it.countActions() != 0 } ?: return
        if (receiver as v_2? == null) receiver = v_2(this, 0)
        (host as y_2).context.registerReceiver(receiver as v_2, filter)
    }

    @Suppress("UNCHECKED_CAST")
    open fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is a_2) {
            // Wrappers are cached per item, so the same a_2 always returns the same MenuItem.
            if (host as j_2<a_2, MenuItem>? == null) host = j_2<a_2, MenuItem>(0)
            var wrapped: MenuItem? = (host as j_2<a_2, MenuItem>).get(item)
            if (wrapped == null) {
                wrapped = t_2(receiver as Context, item)
                (host as j_2<a_2, MenuItem>).put(item, wrapped)
            }
            return wrapped
        }
        // Items that are not a_2 are returned unchanged.
        return item
    }

    open fun unregister() {
        val receiver = this.receiver as v_2? ?: return
        try {
            (host as y_2).context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // Already unregistered.
        }
        // Cleared so the next register creates a fresh v_2.
        this.receiver = null
    }

    abstract fun onRegister()
}
