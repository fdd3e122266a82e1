/*
 * Stand-in for ML Kit face detection (stubs/mlkit): no version of com.google.mlkit:face-detection
 * is served here. Only the members FaceComparisonUtil calls exist, and detection is not
 * available: every process() task fails.
 */
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {
    }

    /**
     * Ignores the options, unlike ML Kit.
     */
    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector();
    }
}
