/*
 * Stand-in for ML Kit face detection (stubs/mlkit): no version of com.google.mlkit:face-detection
 * is served here. Only the members FaceComparisonUtil calls exist, and detection is not
 * available: every process() task fails.
 */
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public abstract class FaceLandmark {
    public static final int LEFT_EYE = 1;
    public static final int RIGHT_EYE = 2;
    public static final int NOSE_BASE = 3;
    public static final int MOUTH_LEFT = 4;
    public static final int MOUTH_RIGHT = 5;

    public abstract PointF getPosition();
}
