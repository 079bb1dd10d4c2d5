// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package events;

import com.google.android.gms.internal.mlkit_vision_face_bundled.x_2;

public class EventEnvelope {
    public EventEnvelope(x_2 builder, int kind) {}
}
