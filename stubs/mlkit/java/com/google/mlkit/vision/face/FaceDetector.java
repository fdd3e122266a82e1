/*
 * Stand-in for ML Kit face detection (stubs/mlkit): no version of com.google.mlkit:face-detection
 * is served here. Only the members FaceComparisonUtil calls exist, and detection is not
 * available: every process() task fails.
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public class FaceDetector implements java.io.Closeable {
    FaceDetector() {
    }

    /**
     * Releases nothing here, whereas ML Kit's close frees the detector.
     */
    public Task<List<Face>> process(InputImage image) {
        return Tasks.forException(new UnsupportedOperationException(
                "La detección de rostros no está disponible en esta versión."));
    }

    @Override
    public void close() {
    }
}
