// Stand-in for an ML Kit face-detection class the glue code names (obfuscated); only the members called here.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.content.Context;

public class x7 {
    public x7(Context context, w7 options, int kind) {}
}
