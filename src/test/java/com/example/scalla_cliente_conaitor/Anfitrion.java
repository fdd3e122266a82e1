package com.example.scalla_cliente_conaitor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.example.scalla_cliente_conaitor.clases.LocationService;
import com.example.scalla_cliente_conaitor.clases.WebSocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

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

    /**
     * The device's id, the permissions the user grants at the prompts, and Retrofit set up as on
     * the device, where it sees the Dalvik VM and answers on the main thread.
     */
    public static void prepararDispositivo() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Anfitrion.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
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

    /**
     * Starts the stand-in backend in this process, once, and keeps what it prints (the SMS and
     * e-mail it sends) for impreso().
     */
    public static synchronized void iniciarBackend() throws Exception {
        if (!(System.out instanceof Consola)) {
            System.setOut(new Consola(System.out));
        }
        Backend.iniciar();
    }

    /** The last first group of the pattern in what was printed, or null. */
    public static String impreso(String patron) {
        Matcher m = Pattern.compile(patron).matcher(((Consola) System.out).texto());
        String ultimo = null;
        while (m.find()) {
            ultimo = m.group(1);
        }
        return ultimo;
    }

    /** Lets the main thread and the network work until the condition holds, 15 s at most. */
    public static void esperarHasta(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("La condición no se cumplió a tiempo");
            }
            esperar(50);
        }
    }

    /** The text of the Snackbar shown on the activity, or null. */
    public static String snackbar(Activity actividad) {
        TextView texto = actividad.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return texto == null ? null : texto.getText().toString();
    }

    private static final class Consola extends PrintStream {
        private final ByteArrayOutputStream copia = new ByteArrayOutputStream();

        Consola(PrintStream original) {
            super(original, true);
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) {
            super.write(buf, off, len);
            copia.write(buf, off, len);
        }

        synchronized String texto() {
            return copia.toString(StandardCharsets.UTF_8);
        }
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
