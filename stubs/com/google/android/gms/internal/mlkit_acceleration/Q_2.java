// Stand-in for a library class that glue code names; only the members called.
package com.google.android.gms.internal.mlkit_acceleration;

public class Q_2 {
    public Object i;

    public void c() {
    }

    public Object a() {
        return null;
    }
}
