// Stand-in for ML Kit pose detection (not served by any registry): the client is this class and finds no pose.
package com.google.mlkit.vision.pose;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.pose.accurate.AccuratePoseDetectorOptions;

import java.util.Collections;

public final class PoseDetection {
    /** A known answer that tests of the app's arithmetic hand in; null finds no pose. */
    public static Pose answer;

    public static PoseDetection getClient(AccuratePoseDetectorOptions options) {
        return new PoseDetection();
    }

    public Task<Pose> process(InputImage image) {
        return Tasks.forResult(answer != null ? answer : new Pose(Collections.emptyMap()));
    }
}
