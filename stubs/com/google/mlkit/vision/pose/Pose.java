// Stand-in for ML Kit's Pose (not served by any registry): no landmarks.
package com.google.mlkit.vision.pose;

public final class Pose {
    public PoseLandmark getPoseLandmark(int type) {
        return null;
    }
}
