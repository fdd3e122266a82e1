/*
 * Stand-in for ML Kit face detection (stubs/mlkit): no version of com.google.mlkit:face-detection
 * is served here. Only the members FaceComparisonUtil calls exist, and detection is not
 * available: every process() task fails.
 */
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_ACCURATE = 1;
    public static final int LANDMARK_MODE_ALL = 1;
    public static final int CONTOUR_MODE_ALL = 1;
    public static final int CLASSIFICATION_MODE_ALL = 1;

    private FaceDetectorOptions() {
    }

    /**
     * Every setter ignores its argument, whereas ML Kit's builder keeps it.
     */
    public static class Builder {
        public Builder setPerformanceMode(int mode) {
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            return this;
        }

        public Builder setContourMode(int mode) {
            return this;
        }

        public Builder setClassificationMode(int mode) {
            return this;
        }

        public Builder setMinFaceSize(float size) {
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions();
        }
    }
}
