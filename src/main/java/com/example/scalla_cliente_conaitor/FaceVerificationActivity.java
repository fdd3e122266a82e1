package com.example.scalla_cliente_conaitor;

import android.content.Intent;

/**
 * Selfie for the registration: the same capture as the ID card, asking the camera app for the
 * front camera, returned as "face_image_uri".
 */
public class FaceVerificationActivity extends CameraOverlayActivity {

    @Override
    protected String extraResultado() {
        return "face_image_uri";
    }

    @Override
    protected void configurarCamara(Intent intent) {
        // Camera apps that do not read these hint extras open their own default camera.
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
    }
}
