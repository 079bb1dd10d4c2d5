// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package viewcompat;

import java.util.WeakHashMap;

public class ViewState {
    public static WeakHashMap tags = new WeakHashMap();
}
