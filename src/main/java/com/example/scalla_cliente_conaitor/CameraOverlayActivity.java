package com.example.scalla_cliente_conaitor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Photo of the ID card ("tipo_foto": "anverso" or "reverso"). The capture is handed to the
 * device's camera app, which writes into a cache file shared through the FileProvider; the file's
 * URI comes back as "image_uri" with RESULT_OK, or RESULT_CANCELED when no photo was taken.
 */
public class CameraOverlayActivity extends AppCompatActivity {
    private File archivoFoto;

    /**
     * Registered as a field so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> camara = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // A camera app can return RESULT_OK without writing the photo; an empty or missing
                // file has length 0 and is treated as cancelled.
                if (result.getResultCode() == RESULT_OK && archivoFoto.length() > 0) {
                    setResult(RESULT_OK, new Intent().putExtra(extraResultado(), Uri.fromFile(archivoFoto).toString()));
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String tipoFoto = getIntent().hasExtra("tipo_foto") ? getIntent().getStringExtra("tipo_foto") : "rostro";
        // The timestamp gives every capture its own file, so a second photo of the same side does
        // not overwrite the first.
        archivoFoto = new File(getCacheDir(), "foto_" + tipoFoto + "_" + System.currentTimeMillis() + ".jpg");
        // The authority must match the FileProvider declared in the manifest, and the cache
        // directory must be among its paths, or getUriForFile throws IllegalArgumentException.
        Uri destino = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", archivoFoto);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destino);
        // Lets the camera app write the photo through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        configurarCamara(intent);
        try {
            camara.launch(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No hay una aplicación de cámara disponible", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Extra under which the photo's URI is returned. */
    protected String extraResultado() {
        return "image_uri";
    }

    /** Extra settings for the camera app; the ID card uses its defaults (back camera). */
    protected void configurarCamara(Intent intent) {
    }
}
