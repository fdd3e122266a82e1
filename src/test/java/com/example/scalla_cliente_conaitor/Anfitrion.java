package com.example.scalla_cliente_conaitor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.scalla_cliente_conaitor.clases.AudioManager;
import com.example.scalla_cliente_conaitor.clases.LocationService;
import com.example.scalla_cliente_conaitor.clases.WebSocketService;
import com.example.scalla_cliente_conaitor.ui.login.LoginActivity;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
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
    private static final Random AZAR = new Random();
    public static WebSocketService webSocket;
    public static LocationService ubicacion;

    private Anfitrion() {
    }

    /**
     * The device's id, the permissions the user grants at the prompts, and Retrofit set up as on
     * the device, where it sees the Dalvik VM and answers on the main thread.
     */
    public static void prepararDispositivo() throws ClassNotFoundException {
        // Runs first, so static state left by the previous test cannot leak into this setup.
        nuevoProceso();
        String vm = System.getProperty("java.vm.name");
        // retrofit2.Platform picks its platform from the VM name when the class initializes. That
        // happens once per JVM, so the choice holds for later tests after the name is restored.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Anfitrion.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // A fixed ANDROID_ID keeps the device's id the same in every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Each test is a new run of the app: no singletons and no socket left by the one before. */
    private static void nuevoProceso() throws ClassNotFoundException {
        // These statics outlive a test's Application. They are cleared so no object from the
        // previous test is reused.
        ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AudioManager.class, "instance", null);
        // FileProvider uses this map directly, so it gets an empty map rather than null.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        if (webSocket != null) {
            // The socket is disconnected before the reference is dropped, so the old one stops
            // delivering events into this test.
            webSocket.desconectarSocket();
            webSocket = null;
        }
    }

    /**
     * Creates the bound services, as the system does on their first bind (after the login, so the
     * socket carries the client's identity).
     */
    public static void crearServicios() {
        // Services are built directly rather than through bindService. crear registers each binder
        // so the app's own bindService calls receive it.
        webSocket = crear(WebSocketService.class);
        ubicacion = crear(LocationService.class);
        // Tests send server events right after this, so they wait here for the connection; the
        // wait lasts 15 s at most.
        esperarHasta(webSocket::isConnected);
    }

    /** The fused location provider hands the location service a fix. */
    public static void ubicar(double latitud, double longitud) {
        Location fix = new Location("fused");
        fix.setLatitude(latitud);
        fix.setLongitude(longitud);
        // Calls the service's private callback directly. The field name must match the one in
        // LocationService.
        LocationCallback callback = ReflectionHelpers.getField(ubicacion, "locationCallback");
        callback.onLocationResult(LocationResult.create(List.of(fix)));
    }

    private static <T extends Service> T crear(Class<T> clase) {
        // onBind runs once here, and that binder is handed to every later bind of this component.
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
        // The stream is wrapped only once although every test calls this, so printed output is not
        // copied twice.
        if (!(System.out instanceof Consola)) {
            System.setOut(new Consola(System.out));
        }
        Backend.iniciar();
    }

    /** A POST to the stand-in backend, as the app makes it, of {clave: valor, ...}; the reply. */
    public static JsonObject post(String ruta, String... clavesYValores) throws IOException {
        JsonObject cuerpo = new JsonObject();
        // Arguments come in pairs; an odd count throws ArrayIndexOutOfBoundsException. Values are
        // sent as JSON strings, e.g. ("a", "1") sends {"a":"1"}.
        for (int i = 0; i < clavesYValores.length; i += 2) {
            cuerpo.addProperty(clavesYValores[i], clavesYValores[i + 1]);
        }
        HttpURLConnection conexion = (HttpURLConnection) new URL("http://127.0.0.1:" + Backend.PUERTO_HTTP + ruta).openConnection();
        conexion.setRequestMethod("POST");
        conexion.setDoOutput(true);
        conexion.getOutputStream().write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
        // A non-2xx status makes getInputStream throw IOException, so backend errors surface as
        // exceptions.
        return JsonParser.parseString(new String(conexion.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Registers a new client through the backend and returns its phone and printed password. */
    public static String[] nuevoCliente() throws IOException {
        // "099" plus 7 random digits, e.g. 0990001234, so repeated runs rarely reuse a phone
        // number.
        String telefono = String.format("099%07d", AZAR.nextInt(10_000_000));
        post("/api/generarcodigovalidacion", "telefono", telefono);
        // The validation code is read from what the backend printed for this phone. impreso
        // returns the last match, which is the code just requested.
        JsonObject r = post("/api/cliente/registrarcliente", "cedula", telefono + "1", "nombresapellidos", "Cliente " + telefono,
                "telefono", telefono, "email", telefono + "@example.com", "codigoValidacion", impreso("para " + telefono + ": (\\d{6})"),
                "cedulaAnverso", "a", "cedulaReverso", "r", "selfie", "s");
        if (!r.get("success").getAsBoolean()) {
            throw new IOException(r.toString());
        }
        // The password is read from what registration printed. If nothing matched it is null.
        return new String[]{telefono, impreso("\\(" + telefono + "\\): (\\S+)")};
    }

    /** Logs in through the login screen; the Intent it starts the main screen with. */
    public static Intent iniciarSesion(String telefono, String contrasena) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ingresar(login, telefono, contrasena);
        // Login answers asynchronously. The wait ends when the login screen starts its next
        // activity.
        esperarHasta(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Types the user and password on the login screen and taps "Iniciar sesión". */
    public static void ingresar(LoginActivity login, String usuario, String contrasena) {
        ((EditText) login.findViewById(R.id.username)).setText(usuario);
        ((EditText) login.findViewById(R.id.password)).setText(contrasena);
        login.findViewById(R.id.login).performClick();
    }

    /** The last first group of the pattern in what was printed, or null. */
    public static String impreso(String patron) {
        // Searches everything printed since the console was installed, including earlier tests'
        // output; hence the last match is returned. Throws ClassCastException if iniciarBackend
        // has not run.
        Matcher m = Pattern.compile(patron).matcher(((Consola) System.out).texto());
        String ultimo = null;
        while (m.find()) {
            ultimo = m.group(1);
        }
        return ultimo;
    }

    /** Lets the main thread and the network work until the condition holds, 15 s at most. */
    public static void esperarHasta(BooleanSupplier condicion) {
        // The deadline uses wall-clock time because network threads run in real time alongside the
        // idled looper.
        long fin = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("La condición no se cumplió a tiempo");
            }
            esperar(50);
        }
    }

    /**
     * Waits until the activity shows a Snackbar with that text, then until it times out, as the
     * user reads it before the next tap (a Snackbar replaced while it slides in can keep the next
     * one from showing).
     */
    public static void esperarSnackbar(Activity actividad, String texto) {
        esperarHasta(() -> texto.equals(snackbar(actividad)));
        esperarHasta(() -> snackbar(actividad) == null);
    }

    /** The text of the latest Snackbar shown on the activity, or null. */
    public static String snackbar(Activity actividad) {
        // The main looper is idled first so pending Snackbar shows and dismissals are applied
        // before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idle();
        TextView texto = ultimoSnackbar(actividad.getWindow().getDecorView());
        return texto == null ? null : texto.getText().toString();
    }

    private static TextView ultimoSnackbar(View vista) {
        if (vista.getId() == com.google.android.material.R.id.snackbar_text) {
            return (TextView) vista;
        }
        TextView ultimo = null;
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                TextView texto = ultimoSnackbar(((ViewGroup) vista).getChildAt(i));
                // The last match in view order wins and is taken as the newest Snackbar.
                ultimo = texto != null ? texto : ultimo;
            }
        }
        return ultimo;
    }

    private static final class Consola extends PrintStream {
        private final ByteArrayOutputStream copia = new ByteArrayOutputStream();

        Consola(PrintStream original) {
            // Autoflush is on, and everything written still reaches the original console as well
            // as the copy.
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
            // idleFor advances the looper's clock. The sleep gives real threads, such as network
            // and socket, wall time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting early.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
