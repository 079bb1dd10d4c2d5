// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package com.google.android.gms.internal.mlkit_vision_mediapipe;

public class Z0 {
    public static Z0 g(String name) {
        return new Z0();
    }

    public void f(long timestamp) {}
}
