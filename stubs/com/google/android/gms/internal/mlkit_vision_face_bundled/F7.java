// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public class F7 {
    public int h;
    public int i;
    public int j;
    public int k;
    public boolean l;
    public float m;
}
