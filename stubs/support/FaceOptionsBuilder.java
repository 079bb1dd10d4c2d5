// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package support;

import com.google.android.gms.internal.mlkit_vision_face_bundled.R4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.S4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.T4;
import com.google.android.gms.internal.mlkit_vision_face_bundled.U4;

public class FaceOptionsBuilder {
    public R4 classifications;
    public T4 landmarks;
    public S4 contours;
    public U4 performance;
    public float minFaceSize;
    public boolean tracking;
}
