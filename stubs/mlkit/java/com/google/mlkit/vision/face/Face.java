/*
 * Stand-in for ML Kit face detection (stubs/mlkit): no version of com.google.mlkit:face-detection
 * is served here. Only the members FaceComparisonUtil calls exist, and detection is not
 * available: every process() task fails.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

/** A detected face; nothing here detects one. */
public abstract class Face {
    public abstract Rect getBoundingBox();

    public abstract FaceLandmark getLandmark(int type);

    public abstract float getHeadEulerAngleX();

    public abstract float getHeadEulerAngleY();

    public abstract float getHeadEulerAngleZ();

    public abstract Float getSmilingProbability();

    public abstract Float getLeftEyeOpenProbability();

    public abstract Float getRightEyeOpenProbability();
}
