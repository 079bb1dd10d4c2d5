// Stand-in for an ML Kit face-detection class the glue code names (obfuscated); only the members called here.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.content.Context;

import app.vision.ModelResources;

import java.util.HashMap;

import tasks.PendingResult;

public class z7 {
    public PendingResult e = new PendingResult();
    public String g;
    public HashMap i = new HashMap();

    public z7(Context context, ModelResources resources, x7 transport) {}
}
