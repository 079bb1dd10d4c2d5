// Stand-in for an appcompat menu-item wrapper the glue code names (obfuscated): it forwards to the item.
package k

import android.content.Context
import android.view.MenuItem
import androidx.core.internal.view.SupportMenuItem

class t_2(context: Context, item: SupportMenuItem) : MenuItem by item
