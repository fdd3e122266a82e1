package com.example.scalla_cliente_conaitor.clases;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Single-instance queue that plays remote audio clips one at a time and stays silent during phone
 * calls or while other media is playing.
 */
public class AudioManager {

    private static AudioManager instance;
    private final Context context;
    /**
     * playedQueue is never filled here, so getReproducidosQueue always returns an empty list.
     */
    private final Queue<AudioItem> audioQueue;  // Las nuevas o cargadas
    private final Queue<AudioItem> playedQueue; // Las ya reproducidas
    private boolean isPlaying;
    public boolean isClick;
    public boolean reproduciendo;
    private MediaPlayer mediaPlayer;
    private boolean enLlamada;
    private final Executor executor;
    private TelephonyManager telephonyManager;
    AudioAttributes audioAttributes;
    android.media.AudioManager audioManager;

    public static class AudioItem {
        private final String audioPath;
        private final String msg;

        public AudioItem(String audioPath, String msg) {
            this.audioPath = audioPath;
            this.msg = msg;
        }

        public String getAudioPath() {
            return audioPath;
        }

        public String getMsg() {
            return msg;
        }
    }

    public AudioManager(Context context) {
        // Holds the application context so the singleton does not keep an Activity alive.
        this.context = context.getApplicationContext();
        this.audioQueue = new LinkedList<>();
        this.playedQueue = new LinkedList<>();
        this.isPlaying = false;
        this.isClick = false;
        this.reproduciendo = false;
        this.enLlamada = false;
        this.executor = Executors.newSingleThreadExecutor();

        // Inicializa el TelephonyManager
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Escuchar si hay una llamada entrante o en curso
        if (telephonyManager != null) {
            // listen() with LISTEN_CALL_STATE can need the READ_PHONE_STATE permission on newer
            // Android versions; without it this call may throw.
            telephonyManager.listen(new PhoneCallListener(), PhoneStateListener.LISTEN_CALL_STATE);
        }

        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        audioManager = (android.media.AudioManager)  context.getSystemService(Context.AUDIO_SERVICE);
    }

    // Clase para manejar el estado de las llamadas
    private class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Pausar audio cuando hay una llamada
                    enLlamada = true;
                    // Stops and releases only while playback is actually running; the clip that
                    // was cut off is not requeued.
                    detenerReproduccion();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Reanudar audio cuando la llamada finaliza
                    enLlamada = false;
                    playNextAudio();
                    break;
            }
        }
    }

    // Método para detener el MediaPlayer
    private void detenerReproduccion() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
    }

    // Obtener la instancia singleton
    public static synchronized AudioManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioManager(context);
        }
        return instance;
    }

    // Añadir un audio a la cola
    public void addAudioToQueue(String audioPath, String msg) {
            // While isClick is set, new clips are dropped, not queued. A clip whose path is
            // already waiting is skipped, but one that already played can be added again.
            if (!isClick) {
            for (AudioItem item : audioQueue) {
                if (item.getAudioPath().equals(audioPath)) {
                    return; // No agregar si ya existe en la cola
                }
            }
            audioQueue.add(new AudioItem(audioPath, msg));
            playNextAudio();
        }
    }

    // Reproducir el siguiente audio en la cola
    public void playNextAudio() {
        if (isPlaying || isClick) {
            return;
        }

        // The clip leaves the queue only once it is played, so a clip refused during a call or
        // music waits for the next call end or added clip.
        AudioItem audioItem = audioQueue.peek();
        if (audioItem == null || audioItem.getAudioPath() == null ) {
            audioQueue.poll();

            isPlaying = false;
            reproduciendo = false;
            return;
        }

        // Revisar el estado de la llamada dentro de este metodo
        if (estaEnLlamada(context) || audioManager.isMusicActive()) {

            isPlaying = false;
            reproduciendo = false;
            return; // Evitar reproducir si hay llamada en curso o música activa
        }
        audioQueue.poll();

        isPlaying = true;
        reproduciendo = true;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(audioAttributes);

        try {
            Log.d("AudioManager", audioItem.getAudioPath());
            mediaPlayer.setDataSource(audioItem.getAudioPath()); // Usar la ruta de la URL directamente
            // prepareAsync() fetches the URL off the calling thread and starts the clip once it is
            // ready. A load that fails there, with no error listener, ends in the completion
            // listener, which plays the next clip; one that fails here ends in the catch.
            mediaPlayer.setOnCompletionListener(mp -> {
                isPlaying = false;
                reproduciendo = false;
                // Liberar recursos y avanzar al siguiente audio
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                playNextAudio(); // Reproducir el siguiente en la cola
            });

            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();

                // A null msg would throw here, after start().
                if (!audioItem.getMsg().isEmpty()) {
                    Toast.makeText(context, audioItem.getMsg(), Toast.LENGTH_SHORT).show();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("MediaPlayer", "Error: " + e.getMessage());
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlaying = false;
            reproduciendo = false;
            playNextAudio();
        }
    }

    // Verificar si hay llamada en curso
    public boolean estaEnLlamada(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    // Obtener cola de reproducidos (si los necesitas)
    public ArrayList<AudioItem> getReproducidosQueue() {
        return new ArrayList<>(playedQueue);
    }
}
