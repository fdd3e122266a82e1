/*
 * Application subclass that starts the location and audio services on demand and stops them later.
 * startServices keeps each Intent in a field, and the stop methods reuse those fields. A stop call
 * made before startServices has run in the current process therefore does nothing.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

public class MyApp extends Application {
    private Intent locationServiceIntent, audioServiceIntent;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public void startServices() {
        // Inicia el servicio de ubicación
        locationServiceIntent = new Intent(this, LocationService.class);
        // The start is skipped when a service of that class already runs, but the Intent field is
        // still set so a later stop call can reach it.
        if (!isServiceRunning(LocationService.class)) {
            startService(locationServiceIntent);
        }

        // Inicia el servicio de audio
        audioServiceIntent = new Intent(this, AudioService.class);
        if (!isServiceRunning(AudioService.class)) {
            startService(audioServiceIntent);
        }
    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        // Verifica si un servicio ya está en ejecución
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every running service the manager reports,
        // returning true at the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void stopServices() {
        // Detiene ambos servicios
        if (locationServiceIntent != null) {
            // Each stop is guarded separately, so stopping works even if only one of the two
            // Intents was ever created.
            stopService(locationServiceIntent);
        }
        if (audioServiceIntent != null) {
            stopService(audioServiceIntent);
        }
        Log.d("MyApp", "Se detuvieron los servicios");
    }

    public void stopServiceLocation() {
        // Detiene el servicio de ubicación
        if (locationServiceIntent != null) {
            stopService(locationServiceIntent);
        }
    }

    public void stopServiceAudio() {
        // Detiene el servicio de audio
        if (audioServiceIntent != null) {
            stopService(audioServiceIntent);
        }
    }
}
