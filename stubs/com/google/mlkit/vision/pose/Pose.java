// Stand-in for ML Kit's Pose (not served by any registry): the landmarks it is made with (none from the detector).
package com.google.mlkit.vision.pose;

import java.util.Map;

public final class Pose {
    private final Map<Integer, PoseLandmark> landmarks;

    public Pose(Map<Integer, PoseLandmark> landmarks) {
        this.landmarks = landmarks;
    }

    public PoseLandmark getPoseLandmark(int type) {
        return landmarks.get(type);
    }
}
