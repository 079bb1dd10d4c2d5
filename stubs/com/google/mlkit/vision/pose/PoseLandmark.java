// Stand-in for ML Kit's PoseLandmark (not served by any registry); only the members called.
package com.google.mlkit.vision.pose;

import android.graphics.PointF;

/**
 * Unlike ML Kit's PoseLandmark, this one keeps no landmark type or 3D position, only a 2D point
 * and likelihood.
 */
public final class PoseLandmark {
    public static final int NOSE = 0;
    public static final int LEFT_SHOULDER = 11;
    public static final int RIGHT_SHOULDER = 12;
    public static final int LEFT_ELBOW = 13;
    public static final int RIGHT_ELBOW = 14;
    public static final int LEFT_HIP = 23;
    public static final int RIGHT_HIP = 24;
    public static final int LEFT_KNEE = 25;
    public static final int RIGHT_KNEE = 26;

    private final PointF position;
    private final float inFrameLikelihood;

    public PoseLandmark(PointF position, float inFrameLikelihood) {
        this.position = position;
        this.inFrameLikelihood = inFrameLikelihood;
    }

    public PointF getPosition() {
        return position;
    }

    public float getInFrameLikelihood() {
        return inFrameLikelihood;
    }
}
