// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package com.google.android.gms.internal.mlkit_vision_mediapipe;

import java.util.List;

public interface zzhz {
    void zza(List list);
}
