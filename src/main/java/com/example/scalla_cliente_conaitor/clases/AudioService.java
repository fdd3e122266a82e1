/*
 * Plays audio clips announced through local broadcasts. A receiver registered in onCreate accepts
 * "accion.enviar.mensaje" intents whose evento extra is "audio-conductor-web" and parses the JSON
 * in the mensaje extra. From it, the service builds a full URL and a toast label and queues them
 * in the shared AudioManager singleton, which handles playback.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.scalla_cliente_conaitor.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioService extends Service {

    private AudioManager audioManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registra el BroadcastReceiver
        IntentFilter filter = new IntentFilter("accion.enviar.mensaje");
        // The receiver field is initialized when the service is constructed, before onCreate, so
        // it is ready to register here; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        audioManager = AudioManager.getInstance(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        MyApp myApp = (MyApp) getApplicationContext();
        myApp.stopServiceAudio();
        this.stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("AudioService", "Se detuvo el servicio");
        this.stopSelf();
    }

    /**
     * Requires the frecuencia, tipo and filePath keys; getString throws JSONException if any is
     * missing. The label is tipo alone, except that "Conductor" appends codigo and "Charlie"
     * appends frecuencia, e.g. "Conductor 12" or "Charlie 5".
     */
    private void reproducirAudio(String datos) throws JSONException {
        JSONObject data = new JSONObject(datos);

        String frecuencia = data.getString("frecuencia");
        String tipo = data.getString("tipo");
        String filePath = data.getString("filePath");

        String mensaje = tipo;

        if (tipo.equals("Conductor")) {
            String codigo = data.getString("codigo");
            mensaje = tipo + " " + codigo;
        }

        if (tipo.equals("Charlie")) {
            mensaje = tipo + " " + frecuencia;
        }


        // filePath is appended to the url resource with no separator added.
        String urlComplete = getResources().getString(R.string.url) + filePath;

        // Notificar al servicio y reproducir el audio

        onAudioReceived(urlComplete, mensaje);
    }

    // Método para recibir el audio y agregarlo a la cola
    public void onAudioReceived(String audioPath, String msg) {
        try {
           // AudioManager drops the clip when the same path is already queued or when isClick is
           // set.
           audioManager.addAudioToQueue(audioPath, msg);
        } catch (Exception ex) {
            // An exception without a message is logged as "null".
            Log.d("audioReceived", String.valueOf(ex.getMessage()));
        }

    }

    // BroadcastReceiver para recibir los datos de audio
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recibir los datos desde el Intent
            String evento = intent.getStringExtra("evento");
            String mensaje = intent.getStringExtra("mensaje");

            if (Objects.equals(evento, "audio-conductor-web")) {
                try {
                    reproducirAudio(mensaje);
                } catch (JSONException e) {
                    Log.d("BroadcastReceiver audio-conductor-web", Objects.requireNonNull(e.getMessage()));
                }


            }
        }
    };


}
