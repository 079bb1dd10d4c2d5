// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import fragment.VariantPair;

public class Q4 {
    public Q4(VariantPair pair) {}
}
