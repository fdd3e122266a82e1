/*
 * Compares the face in an ID-card photo with the face in a selfie, using ML Kit face detection and
 * a hand-built geometric score, and reports the result asynchronously through
 * FaceComparisonCallback. compararRostros runs one detector on the card image and keeps its
 * largest face. It then runs the same detector on the selfie, which must contain exactly one face.
 * calcularSimilitud combines box aspect ratio, landmark positions, eye spacing and classification
 * probabilities into a weighted average, with early exits that return fixed low scores. Each
 * ending path calls the callback and then closes the detector.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.face.FaceLandmark;

public class FaceComparisonUtil {

    private static final String TAG = "FaceComparison";
    /**
     * Cut-off applied to calcularSimilitud's result. The early-rejection values 0.5, 0.6 and 0.65
     * all fall below it, so any early exit counts as a non-match.
     */
    private static final float SIMILARITY_THRESHOLD = 0.95f;

    /**
     * Each comparison ends in one call: onError when detection fails or a face count is wrong,
     * otherwise onComparisonComplete with the score and a formatted message.
     */
    public interface FaceComparisonCallback {
        void onComparisonComplete(boolean isMatch, float similarity, String message);
        void onError(String errorMessage);
    }

    /**
     * Returns at once, and results arrive later in Task listeners. Both bitmaps are passed with
     * rotation 0, so they must already be upright for detection to find faces.
     */
    public static void compararRostros(
            Bitmap imagenCedula,
            Bitmap imagenSelfie,
            FaceComparisonCallback callback) {

        Log.d(TAG, "Iniciando comparación de rostros...");

        // ✅ Configurar TODAS las opciones disponibles
        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)  // Precisión sobre velocidad
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)        // Detectar ojos, nariz, etc.
                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)          // Detectar contorno facial
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL) // Sonrisa, ojos abiertos, etc.
                .setMinFaceSize(0.15f)  // Rostros pequeños también
                .build();

        // Landmark and classification modes are needed by the scoring helpers; without them those
        // criteria return -1 and drop out. setMinFaceSize(0.15f) skips faces narrower than 15% of
        // the image width. This one detector serves both images, so it is closed only after the
        // selfie result or an earlier failure.
        FaceDetector detector = FaceDetection.getClient(options);

        // Procesar cédula
        InputImage imageCedula = InputImage.fromBitmap(imagenCedula, 0);

        // The selfie is processed only inside this success listener, so the two detections run
        // strictly one after the other.
        detector.process(imageCedula)
                .addOnSuccessListener(facesCedula -> {
                    if (facesCedula.isEmpty()) {
                        callback.onError("No se detectó ningún rostro en la foto de la cédula");
                        detector.close();
                        return;
                    }

                    // The largest face starts as the first one and is replaced only by a strictly
                    // larger box area, so ties keep the earlier face. For example, boxes of
                    // 100x120 (12000) and 90x150 (13500) select the second.
                    Face faceCedula = facesCedula.get(0);

                    // Con múltiples rostros se usa el más grande
                    if (facesCedula.size() > 1) {
                        Log.w(TAG, String.format("Se detectaron %d rostros en la cédula. Seleccionando el más grande.", facesCedula.size()));
                        for (Face face : facesCedula) {
                            Rect bounds = face.getBoundingBox();
                            Rect currentbestBounds = faceCedula.getBoundingBox();
                            if (bounds.width() * bounds.height() >
                                    currentbestBounds.width() * currentbestBounds.height()) {
                                faceCedula = face;
                            }
                        }
                    }

                    // The chosen face is copied into the final finalFaceCedula next, because the
                    // selfie lambda can capture only effectively final variables and faceCedula is
                    // reassigned in the loop.
                    Log.d(TAG, "Rostro detectado en cédula");

                    // Procesar selfie
                    final Face finalFaceCedula = faceCedula;
                    InputImage imageSelfie = InputImage.fromBitmap(imagenSelfie, 0);

                    detector.process(imageSelfie)
                            .addOnSuccessListener(facesSelfie -> {
                                if (facesSelfie.isEmpty()) {
                                    callback.onError("No se detectó ningún rostro en la selfie");
                                    detector.close();
                                    return;
                                }

                                // Unlike the card, where the largest face is picked, a selfie with
                                // more than one face is rejected outright.
                                if (facesSelfie.size() > 1) {
                                    callback.onError("Se detectaron múltiples rostros en la selfie");
                                    detector.close();
                                    return;
                                }

                                Face faceSelfie = facesSelfie.get(0);
                                Log.d(TAG, "Rostro detectado en selfie");

                                // ✅ Realizar comparación
                                float similarity = calcularSimilitud(finalFaceCedula, faceSelfie);
                                // A match needs at least 0.95, so 0.949 fails and 0.95 passes. The
                                // message shows similarity*100 to one decimal, for example 95.0%.
                                boolean isMatch = similarity >= SIMILARITY_THRESHOLD;

                                String message;
                                if (isMatch) {
                                    message = String.format("✓ Rostros coinciden (%.1f%% similitud)", similarity * 100);

                                } else {
                                    message = String.format("✗ Rostros no coinciden (%.1f%% similitud)", similarity * 100);

                                }

                                Log.d(TAG, message);
                                callback.onComparisonComplete(isMatch, similarity, message);
                                detector.close();
                            })
                            .addOnFailureListener(e -> {
                                Log.e(TAG, "Error al procesar selfie", e);
                                callback.onError("Error al analizar la selfie: " + e.getMessage());
                                detector.close();
                            });
                })
                .addOnFailureListener(e -> {
                    Log.e(TAG, "Error al procesar cédula", e);
                    callback.onError("Error al analizar la cédula: " + e.getMessage());
                    detector.close();
                });
    }

    /**
     * ✅ Calcula la similitud DINÁMICAMENTE según los criterios detectados
     * No todos los criterios siempre se evalúan, solo los disponibles
     */
    private static float calcularSimilitud(Face face1, Face face2) {
        // Each available criterion adds score*weight to totalScore and weight to
        // criteriosEvaluados, with weights of 1.0 for ratio, 1.5 for landmarks, 2.0 for eye
        // distance and 1.0 for classification. Checks run in that order, and a failing check
        // returns its fixed value and skips the rest. Example: ratio 0.97, landmarks 0.9, eyes
        // 0.85 and classification 0.8 give (0.97+1.35+1.7+0.8)/5.5 = 4.82/5.5 ≈ 0.876, a
        // non-match.
        float totalScore = 0;
        float criteriosEvaluados = 0;

        // 1. Proporción de bounding box (SIEMPRE disponible)
        float ratio1 = getRatioRostro(face1);
        float ratio2 = getRatioRostro(face2);
        // The score is 1 minus the relative gap between the width/height ratios. For 0.80 and 0.75
        // the gap is 0.05/0.80 = 6.25%, giving 0.9375, and scoring continues. For 0.80 and 0.72
        // the gap is 10%, above the 8% limit, so 0.5 is returned.
        float ratioScore = 1.0f - Math.abs(ratio1 - ratio2) / Math.max(ratio1, ratio2);

        // ✅ Rechazo temprano si el ratio es muy diferente
        if (Math.abs(ratio1 - ratio2) / Math.max(ratio1, ratio2) > 0.08f) {
            Log.w(TAG, "⚠️ Ratio muy diferente - Rechazo temprano");
            return 0.5f;  // ❌ Falla directamente
        }

        totalScore += ratioScore;
        // The ratio criterion always counts, so the final division never runs with a zero
        // denominator.
        criteriosEvaluados += 1.0f;

        // 2. Landmarks (PUEDEN estar disponibles o no)
        float landmarkScore = compararLandmarks(face1, face2);
        // A helper returns -1 when no data pair exists in both faces, and this check keeps that
        // criterion out of both sums.
        if (landmarkScore >= 0) {  // Solo si hay landmarks en ambas imágenes
            totalScore += landmarkScore * 1.5f;  // Mayor peso
            criteriosEvaluados += 1.5f;

            // ✅ Rechazo temprano si landmarks son muy diferentes
            if (landmarkScore < 0.75f) {
                // A landmark score below 0.75 ends scoring at 0.6, before eye distance or
                // classification are examined.
                Log.w(TAG, "⚠️ Landmarks muy diferentes");
                return 0.6f;  // ❌ Falla
            }
        }

        // 3. Distancia entre ojos (PUEDE estar disponible o no)
        float distanciaOjosScore = compararDistanciaOjos(face1, face2);
        // The eye score is 1 - 2*diff, so a value below 0.80 means the normalized eye spacings
        // differ by more than 0.10 of the box width, and 0.65 is returned.
        if (distanciaOjosScore >= 0) {  // Solo si hay ojos en ambas imágenes
            totalScore += distanciaOjosScore * 2.0f;  // Mayor peso
            criteriosEvaluados += 2.0f;

            // ✅ Rechazo temprano si distancia de ojos es muy diferente
            if (distanciaOjosScore < 0.80f) {
                Log.w(TAG, "⚠️ Distancia de ojos muy diferente");
                return 0.65f;  // ❌ Falla
            }
        }

        // 4. Clasificación (PUEDE estar disponible o no)
        float clasificacionScore = compararClasificaciones(face1, face2);
        // Classification has no rejection threshold; it only shifts the average.
        if (clasificacionScore >= 0) {  // Solo si hay clasificación en ambas imágenes
            totalScore += clasificacionScore * 1.0f;
            criteriosEvaluados += 1.0f;
            Log.d(TAG, "Clasificación score: " + clasificacionScore);
        }

        // Promedio ponderado
        float similarity = totalScore / criteriosEvaluados;
        // This plain weighted mean is the value compared with SIMILARITY_THRESHOLD by the caller.
        Log.d(TAG, "Similitud total: " + similarity + " (" + criteriosEvaluados + " criterios)");
        return similarity;
    }

    /**
     * Width is cast to float before dividing so integer division is avoided: a 120x150 box gives
     * 0.8 rather than 0.
     */
    private static float getRatioRostro(Face face) {
        Rect bounds = face.getBoundingBox();
        return (float) bounds.width() / bounds.height();
    }

    /**
     * Compara landmarks principales (ojos, nariz, boca)
     * Retorna -1 si no hay suficientes landmarks detectados
     */
    private static float compararLandmarks(Face face1, Face face2) {
        // Each of the five landmarks found in both faces is placed inside its own face box as
        // fractions, and it scores 1 minus the Euclidean distance between the two positions,
        // capped at 1. For example, (0.30, 0.40) against (0.33, 0.44) is a distance of 0.05,
        // scoring 0.95.
        int[] landmarkTypes = {
                FaceLandmark.LEFT_EYE,
                FaceLandmark.RIGHT_EYE,
                FaceLandmark.NOSE_BASE,
                FaceLandmark.MOUTH_LEFT,
                FaceLandmark.MOUTH_RIGHT
        };

        float totalSimilarity = 0;
        int landmarksComparados = 0;

        for (int type : landmarkTypes) {
            FaceLandmark landmark1 = face1.getLandmark(type);
            FaceLandmark landmark2 = face2.getLandmark(type);

            if (landmark1 != null && landmark2 != null) {
                PointF pos1 = landmark1.getPosition();
                PointF pos2 = landmark2.getPosition();

                // Normalizar por el tamaño del rostro
                Rect bounds1 = face1.getBoundingBox();
                Rect bounds2 = face2.getBoundingBox();

                // Dividing by each face's own box makes positions comparable across images of
                // different size and framing.
                float normX1 = (pos1.x - bounds1.left) / bounds1.width();
                float normY1 = (pos1.y - bounds1.top) / bounds1.height();
                float normX2 = (pos2.x - bounds2.left) / bounds2.width();
                float normY2 = (pos2.y - bounds2.top) / bounds2.height();

                float distanceNormalized = (float) Math.sqrt(
                        Math.pow(normX1 - normX2, 2) +
                                Math.pow(normY1 - normY2, 2)
                );

                // The cap keeps each landmark's score within 0..1 even when the normalized points
                // are far apart.
                float similarity = 1.0f - Math.min(distanceNormalized, 1.0f);
                totalSimilarity += similarity;
                landmarksComparados++;
            }
        }

        // The result is the mean over the landmarks present in both faces, or -1 when none are, so
        // missing landmarks are skipped rather than scored as 0.
        return landmarksComparados > 0 ? totalSimilarity / landmarksComparados : -1f;
    }

    private static float compararAngulosEuler(Face face1, Face face2) {
        float diffX = Math.abs(face1.getHeadEulerAngleX() - face2.getHeadEulerAngleX());
        float diffY = Math.abs(face1.getHeadEulerAngleY() - face2.getHeadEulerAngleY());
        float diffZ = Math.abs(face1.getHeadEulerAngleZ() - face2.getHeadEulerAngleZ());

        float scoreX = 1.0f - (diffX / 180.0f);
        float scoreY = 1.0f - (diffY / 180.0f);
        float scoreZ = 1.0f - (diffZ / 180.0f);

        return (scoreX + scoreY + scoreZ) / 3.0f;
    }

    /**
     * Needs both eyes in both faces, otherwise returns -1. Each eye spacing is divided by its own
     * box width, and the difference is doubled before capping at 1. Normalized spacings of 0.40
     * and 0.35 differ by 0.05, scoring 1 - 0.10 = 0.90.
     */
    private static float compararDistanciaOjos(Face face1, Face face2) {
        FaceLandmark leftEye1 = face1.getLandmark(FaceLandmark.LEFT_EYE);
        FaceLandmark rightEye1 = face1.getLandmark(FaceLandmark.RIGHT_EYE);
        FaceLandmark leftEye2 = face2.getLandmark(FaceLandmark.LEFT_EYE);
        FaceLandmark rightEye2 = face2.getLandmark(FaceLandmark.RIGHT_EYE);

        if (leftEye1 != null && rightEye1 != null && leftEye2 != null && rightEye2 != null) {
            float dist1 = distancia(leftEye1.getPosition(), rightEye1.getPosition());
            float dist2 = distancia(leftEye2.getPosition(), rightEye2.getPosition());

            float normDist1 = dist1 / face1.getBoundingBox().width();
            float normDist2 = dist2 / face2.getBoundingBox().width();

            float diff = Math.abs(normDist1 - normDist2);
            return 1.0f - Math.min(diff * 2, 1.0f);
        }

        return -1f;
    }

    /**
     * Compara clasificaciones (sonrisa, ojos abiertos)
     * Retorna -1 si no hay clasificación disponible
     */
    private static float compararClasificaciones(Face face1, Face face2) {
        // Each probability pair present in both faces (smiling, left eye open, right eye open)
        // scores 1 minus its absolute difference, and the result is their mean. For example,
        // smiling 0.9 vs 0.2 scores 0.3 and eyes at 0.95 vs 0.9 score 0.95 each, a mean of 2.2/3 ≈
        // 0.733.
        Float smile1 = face1.getSmilingProbability();
        Float smile2 = face2.getSmilingProbability();
        Float leftEye1 = face1.getLeftEyeOpenProbability();
        Float leftEye2 = face2.getLeftEyeOpenProbability();
        Float rightEye1 = face1.getRightEyeOpenProbability();
        Float rightEye2 = face2.getRightEyeOpenProbability();

        float totalScore = 0;
        int count = 0;

        if (smile1 != null && smile2 != null) {
            totalScore += 1.0f - Math.abs(smile1 - smile2);
            count++;
        }

        if (leftEye1 != null && leftEye2 != null) {
            totalScore += 1.0f - Math.abs(leftEye1 - leftEye2);
            count++;
        }

        if (rightEye1 != null && rightEye2 != null) {
            totalScore += 1.0f - Math.abs(rightEye1 - rightEye2);
            count++;
        }

        // Returns -1 when the detector produced no probabilities for either face, which
        // calcularSimilitud treats as unavailable.
        return count > 0 ? totalScore / count : -1f;
    }

    /**
     * Euclidean distance in image pixels between two landmark positions.
     */
    private static float distancia(PointF p1, PointF p2) {
        return (float) Math.sqrt(
                Math.pow(p2.x - p1.x, 2) + Math.pow(p2.y - p1.y, 2)
        );
    }

}
