package app.receiver

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuItemWrapperICS
import androidx.collection.SimpleArrayMap
import androidx.core.internal.view.SupportMenuItem
import app.compat.CompatDelegate
import h.v_2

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

    constructor(host: CompatDelegate) {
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
        (host as CompatDelegate).context.registerReceiver(receiver as v_2, filter)
    }

    @Suppress("UNCHECKED_CAST")
    open fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is SupportMenuItem) {
            // Wrappers are cached per item, so the same SupportMenuItem always returns the same MenuItem.
            if (host as SimpleArrayMap<SupportMenuItem, MenuItem>? == null) host = SimpleArrayMap<SupportMenuItem, MenuItem>(0)
            var wrapped: MenuItem? = (host as SimpleArrayMap<SupportMenuItem, MenuItem>).get(item)
            if (wrapped == null) {
                wrapped = MenuItemWrapperICS(receiver as Context, item)
                (host as SimpleArrayMap<SupportMenuItem, MenuItem>).put(item, wrapped)
            }
            return wrapped
        }
        // Items that are not SupportMenuItem are returned unchanged.
        return item
    }

    open fun unregister() {
        val receiver = this.receiver as v_2? ?: return
        try {
            (host as CompatDelegate).context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // Already unregistered.
        }
        // Cleared so the next register creates a fresh v_2.
        this.receiver = null
    }

    abstract fun onRegister()
}
