/*
 * Startup runs as a chain of steps. onCreate shows the version and calls pedirPermisos, which asks
 * for any missing foreground permissions. onRequestPermissionsResult then moves on to the
 * background location step, and that step, or its result, opens the next screen. Whatever the user
 * answers, the chain always reaches abrirSiguientePantalla, so a denial never blocks startup.
 */
package com.example.scalla_cliente_conaitor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.example.scalla_cliente_conaitor.databinding.ActivitySplashBinding;
import com.example.scalla_cliente_conaitor.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: shows the app version, asks for the permissions the services need (location and
 * phone state first, background location after, as Android requires), then opens the main
 * screen when "pref_user" holds a session, else the login.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Request codes that tell onRequestPermissionsResult which step has answered.
     */
    private static final int PERMISOS_UBICACION = 1;
    private static final int PERMISO_SEGUNDO_PLANO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        try {
            // A missing package is only logged, and the version label keeps its layout text.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            binding.versionApp.setText(getString(R.string.textoSplashVersion, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("SplashActivity", String.valueOf(e.getMessage()));
        }

        pedirPermisos();
    }

    private void pedirPermisos() {
        // Only permissions not yet granted are requested; with all three granted, the foreground
        // dialog is skipped.
        List<String> faltantes = new ArrayList<>();
        for (String permiso : new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE}) {
            if (ActivityCompat.checkSelfPermission(this, permiso) != PackageManager.PERMISSION_GRANTED) {
                faltantes.add(permiso);
            }
        }
        if (faltantes.isEmpty()) {
            pedirPermisoSegundoPlano();
        } else {
            ActivityCompat.requestPermissions(this, faltantes.toArray(new String[0]), PERMISOS_UBICACION);
        }
    }

    // Background location can only be asked for once fine location is granted.
    private void pedirPermisoSegundoPlano() {
        // When fine location was denied or background location is already granted, no second
        // dialog appears and the next screen opens directly.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, PERMISO_SEGUNDO_PLANO);
        } else {
            abrirSiguientePantalla();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not read: after the first step the background check runs again and
        // decides for itself.
        if (requestCode == PERMISOS_UBICACION) {
            pedirPermisoSegundoPlano();
        } else if (requestCode == PERMISO_SEGUNDO_PLANO) {
            abrirSiguientePantalla();
        }
    }

    // The session that "Salir" keeps and "Cerrar sesión" clears.
    private void abrirSiguientePantalla() {
        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        // idcliente defaults to 0, so any stored id above zero counts as a session.
        Class<?> siguiente = preferences.getLong("idcliente", 0) > 0 ? PrincipalActivity2.class : LoginActivity.class;
        startActivity(new Intent(this, siguiente));
        // finish removes the splash from the back stack, so Back does not return to it.
        finish();
    }
}
