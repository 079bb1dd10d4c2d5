// Stand-in for appcompat's MenuItemWrapperICS (appcompat is excluded): it forwards to the item.
package androidx.appcompat.view.menu

import android.content.Context
import android.view.MenuItem
import androidx.core.internal.view.SupportMenuItem

class MenuItemWrapperICS(context: Context, item: SupportMenuItem) : MenuItem by item
