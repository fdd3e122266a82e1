/*
 * Tests the location, audio and socket services against the backend. setUp logs in a new client
 * and reads its id. It also installs a media info provider that records each source the media
 * player is given and reports a 60 s clip. Audio clips are posted through the backend's control
 * endpoint, and time passes by idling the main looper's simulated clock. The tests cover clip
 * order, duplicates and failures, playback during a call, socket reconnection, a connection opened
 * before the retry, and loading that must not block the main thread.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.scalla_cliente_conaitor.clases.AudioManager;
import com.example.scalla_cliente_conaitor.clases.AudioService;
import com.example.scalla_cliente_conaitor.clases.WebSocketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiciosTest {
    private Context app;
    private String idcliente;
    /** What the device's media player is asked to play, in order; each clip lasts a minute. */
    private final List<DataSource> reproducidos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        String[] cliente = Anfitrion.nuevoCliente();
        Anfitrion.iniciarSesion(cliente[0], cliente[1]);
        app = RuntimeEnvironment.getApplication();
        // The client id stored at login, as text; "0" if none is stored.
        idcliente = String.valueOf(app.getSharedPreferences("pref_user", Context.MODE_PRIVATE).getLong("idcliente", 0));
        Anfitrion.crearServicios();
        // Zero preparation delay, so a clip is ready as soon as it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> {
            reproducidos.add(fuente);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
    }

    /**
     * Posts the clip for this client as driver audio and requires the backend to answer success
     * true.
     */
    private void audio(String clip) throws Exception {
        assertTrue(Anfitrion.post("/control/audio", "idcliente", idcliente, "filePath", "audios/" + clip,
                "tipo", "Conductor", "codigo", "U-12", "frecuencia", "1").get("success").getAsBoolean());
    }

    /**
     * The source the player must receive: the app's url string resource followed by "audios/" and
     * the clip name.
     */
    private DataSource url(String clip) {
        return DataSource.toDataSource(app.getString(R.string.url) + "audios/" + clip);
    }

    @Test
    public void laUbicacionLlegaAPreferenciasAlBackendYAlBroadcast() {
        List<Intent> avisos = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                avisos.add(intent);
            }
        }, new IntentFilter("LOCATION_SENDING"));
        // The system starts the service, which binds the socket; the fused provider hands a fix.
        Anfitrion.ubicacion.onStartCommand(new Intent(), 0, 1);
        Anfitrion.esperar(300);
        Anfitrion.ubicar(-0.1807, -78.4855);

        SharedPreferences pref = app.getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        // The coordinates are stored as floats, so they are compared to float literals with zero
        // delta.
        assertEquals(-0.1807f, pref.getFloat("lastLat", 0), 0);
        assertEquals(-78.4855f, pref.getFloat("lastLng", 0), 0);
        Anfitrion.esperarHasta(() -> avisos.size() == 1);
        assertEquals(-0.1807, avisos.get(0).getDoubleExtra("latitud", 0), 0);
        // Polls until the text printed after "Ubicación del cliente <id>: " matches the
        // coordinates sent.
        Anfitrion.esperarHasta(() -> "-0.1807, -78.4855".equals(Anfitrion.impreso("Ubicación del cliente " + idcliente + ": (.+)")));
    }

    @Test
    public void elAudioDelConductorSeReproduceDesdeLaUrlDelBackend() throws Exception {
        Robolectric.buildService(AudioService.class).create();
        audio("aviso.wav");
        Anfitrion.esperarHasta(() -> reproducidos.size() == 1);
        assertEquals(url("aviso.wav"), reproducidos.get(0));
    }

    @Test
    public void unClipQueYaEsperaNoSeEncolaDosVecesYUnoQueNoCargaDaPasoAlSiguiente() throws Exception {
        // Loading this source fails with IOException.
        ShadowMediaPlayer.addException(url("roto.wav"), new IOException("No se pudo cargar"));
        Robolectric.buildService(AudioService.class).create();
        audio("primero.wav");
        Anfitrion.esperarHasta(() -> reproducidos.size() == 1);
        audio("roto.wav");
        audio("segundo.wav");
        audio("segundo.wav");
        // While the first clip's 60 s run, the three posts only queue, so one source has been
        // played.
        Anfitrion.esperar(1500);
        assertEquals(1, reproducidos.size());
        // 150 simulated seconds pass the end of the first clip. The broken clip is skipped and
        // segundo plays once, so the two segundo posts give a single entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        assertEquals(List.of(url("primero.wav"), url("segundo.wav")), reproducidos);
    }

    @Test
    public void elSocketSeReconectaCuandoElBackendVuelve() throws Exception {
        assertTrue(Anfitrion.webSocket.isConnected());
        // Restarts the backend even if waiting for the disconnect fails.
        Backend.detener();
        try {
            Anfitrion.esperarHasta(() -> !Anfitrion.webSocket.isConnected());
        } finally {
            Backend.iniciar();
        }
        // Right after the restart the socket is still down: reconnection is not immediate.
        assertFalse(Anfitrion.webSocket.isConnected());
        Anfitrion.esperarHasta(() -> Anfitrion.webSocket.isConnected());
        // The control post is asserted to succeed once the socket has reconnected.
        audio("reconectado.wav");
    }

    @Test
    public void otraConexionAbiertaAntesDelReintentoSeConserva() throws Exception {
        Backend.detener();
        try {
            Anfitrion.esperarHasta(() -> !Anfitrion.webSocket.isConnected());
        } finally {
            Backend.iniciar();
        }
        // A screen connects before the 5 s retry comes.
        Anfitrion.webSocket.ConectarWebSocket();
        Anfitrion.esperarHasta(Anfitrion.webSocket::isConnected);
        // Six seconds passes the 5 s retry; the connection opened by hand must still be up
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(Anfitrion.webSocket.isConnected());
    }

    @Test
    public void unNombreConOtrasLetrasAcentuadasTambienConecta() {
        // commit writes synchronously, so the service created next reads the new name.
        app.getSharedPreferences("pref_user", Context.MODE_PRIVATE).edit().putString("nombrecliente", "Zoë Güemes").commit();
        WebSocketService otro = Robolectric.buildService(WebSocketService.class).create().get();
        Anfitrion.esperarHasta(otro::isConnected);
        // Closes the extra service's socket.
        otro.desconectarSocket();
    }

    @Test
    public void unServicioDeAudioVueltoACrearNoRepiteLosClips() throws Exception {
        // The first service is created and destroyed before a second one is created. After 150 s
        // the clip has still been played only once.
        Robolectric.buildService(AudioService.class).create().destroy();
        Robolectric.buildService(AudioService.class).create();
        audio("aviso.wav");
        Anfitrion.esperarHasta(() -> reproducidos.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        assertEquals(List.of(url("aviso.wav")), reproducidos);
    }

    @Test
    public void unClipQueLlegaDuranteUnaLlamadaSuenaAlColgar() throws Exception {
        Robolectric.buildService(AudioService.class).create();
        ShadowTelephonyManager telefono = shadowOf(app.getSystemService(TelephonyManager.class));
        // While the phone is off hook, the clip waits; it plays only after the call state returns
        // to idle.
        telefono.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        audio("aviso.wav");
        Anfitrion.esperar(1500);
        assertEquals(0, reproducidos.size());
        telefono.setCallState(TelephonyManager.CALL_STATE_IDLE);
        Anfitrion.esperarHasta(() -> reproducidos.size() == 1);
    }

    @Test
    public void cargarUnClipRemotoNoDetieneElHiloPrincipal() {
        // The device takes 3 s to fetch the clip.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(60_000, 3_000));
        long antes = SystemClock.uptimeMillis();
        AudioManager.getInstance(app).addAudioToQueue(app.getString(R.string.url) + "audios/aviso.wav", "");
        // A blocking prepare with that delay would advance the simulated clock, so an unchanged
        // uptime shows the load did not block the calling thread during addAudioToQueue.
        assertEquals(antes, SystemClock.uptimeMillis());
    }
}
