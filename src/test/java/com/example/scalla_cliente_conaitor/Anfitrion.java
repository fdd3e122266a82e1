package com.example.scalla_cliente_conaitor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.example.scalla_cliente_conaitor.clases.LocationService;
import com.example.scalla_cliente_conaitor.clases.WebSocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The Android host's part that Robolectric leaves out: the device's id, the permissions the user
 * grants, and the system creating the bound services and handing their binders to whoever binds
 * them.
 */
public final class Anfitrion {
    public static WebSocketService webSocket;
    public static LocationService ubicacion;

    private Anfitrion() {
    }

    /** The device's id, and the permissions the user grants at the prompts. */
    public static void prepararDispositivo() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Creates the bound services once, as the system would on the first bind. */
    public static void crearServicios() {
        webSocket = crear(WebSocketService.class);
        ubicacion = crear(LocationService.class);
    }

    private static <T extends Service> T crear(Class<T> clase) {
        T servicio = Robolectric.buildService(clase).create().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, clase);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, clase), servicio.onBind(intent));
        return servicio;
    }

    /** Lets the main thread run what it has queued, and the network replies arrive, for a while. */
    public static void esperar(long milisegundos) {
        long fin = System.currentTimeMillis() + milisegundos;
        while (System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
