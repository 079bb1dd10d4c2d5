// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package com.google.android.gms.internal.mlkit_vision_mediapipe;

public class zzhv {
    public long zzb() {
        return 0L;
    }
}
