// Stand-in for a play-services client class the glue code names (obfuscated); only the members called here.
package com.google.android.gms.common.internal;

public class a_2 {
    public Object getService() {
        return null;
    }
}
