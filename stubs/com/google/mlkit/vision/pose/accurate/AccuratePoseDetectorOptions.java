// Stand-in for ML Kit's AccuratePoseDetectorOptions (not served by any registry); only the members called.
package com.google.mlkit.vision.pose.accurate;

public final class AccuratePoseDetectorOptions {
    public static final int SINGLE_IMAGE_MODE = 2;

    public static final class Builder {
        public Builder setDetectorMode(int mode) {
            return this;
        }

        public AccuratePoseDetectorOptions build() {
            return new AccuratePoseDetectorOptions();
        }
    }
}
