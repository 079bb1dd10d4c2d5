// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum S4 {
    NO_CONTOURS,
    ALL_CONTOURS
}
