/*
 * Keeps one OkHttp WebSocket open to the server and relays its events to the app's screens.
 * onCreate registers a receiver and opens the socket. ConectarWebSocket builds the handshake from
 * values saved in the pref_user SharedPreferences and from the device id, and its listener keeps
 * the isConnected and isConnecting flags in step with the socket. Incoming messages with a known
 * event are rebroadcast locally as accion.enviar.mensaje intents, while the public send methods
 * write JSON requests onto the socket. After a failure the socket is retried five seconds later
 * unless the service has been destroyed, and bound callers reach the instance through
 * WebSocketBinder.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.scalla_cliente_conaitor.R;

import java.net.URISyntaxException;
import java.text.Normalizer;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketService extends Service {
    /**
     * Returned from every onBind call, so all bound clients share this one service instance.
     */
    private final IBinder binder = new WebSocketBinder();
    /**
     * The socket and both flags are volatile because OkHttp runs the listener callbacks on its own
     * threads while the main thread reads and replaces these values.
     */
    private volatile WebSocket cliente;
    private volatile boolean isConnected = false;
    private volatile boolean isConnecting = false;
    /**
     * Set only in onDestroy and read by the delayed reconnect, both of which run on the main
     * thread.
     */
    private boolean destruido = false;
    private WebSocketReceiver webSocketReceiver;
    Resources res;
    /**
     * Sent as the latitud and longitud handshake headers, or "0" when unset. They are read only
     * when a new connection is built.
     */
    String latitud;
    String longitud;
    @Override
    public void onCreate() {
        super.onCreate();
        // Registrar el BroadcastReceiver
        res = getResources();
        webSocketReceiver = new WebSocketReceiver();
        // The same receiver and action are registered both with LocalBroadcastManager and as a
        // normal non-exported receiver, so the receiver gets the event whichever way it is sent.
        // onDestroy must undo both registrations.
        IntentFilter filter = new IntentFilter("com.example.scalla_cliente.WEBSOCKET_EVENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(webSocketReceiver, filter);
        // También registrar como BroadcastReceiver normal
        registerReceiver(webSocketReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // Conectar el WebSocket al crear el servicio
        try {
            // The connection starts here, not in onBind, so it opens once per service instance
            // whether the service is started or bound.
            this.ConectarWebSocket();
        } catch (URISyntaxException e) {
            Log.d("WebSocketService-onCreate", Objects.requireNonNull(e.getMessage()));
        }
    }
    // Método opcional para verificar el estado de conexión
    public boolean isConnected() {
        // True only from onOpen until a failure, a close or a manual disconnect. A socket that
        // exists but has not opened yet reports false.
        return cliente != null && isConnected;
    }
   public boolean isConnecting() {
        return isConnecting;
    }
    /**
     * While a socket is open or opening, this returns it without a new handshake. Otherwise it
     * closes any leftover socket and starts a new one. The returned socket may not be open yet,
     * since onOpen sets isConnected later. An invalid URL string makes the OkHttp request builder
     * throw IllegalArgumentException.
     */
    public WebSocket ConectarWebSocket() throws URISyntaxException {
        // Verificar si ya está conectado o conectándose
        if (isConnected) {
            Log.d("WebSocket", "WebSocket ya está conectado");
            return cliente;
        }

        if (isConnecting) {
            Log.d("WebSocket", "WebSocket ya se está conectando");
            return cliente;
        }

        // Cerrar conexión anterior si existe
        if (cliente != null) {
            Log.d("WebSocket", "Cerrando conexión anterior");
            // Code 1000 is the normal-closure status.
            cliente.close(1000, "Nueva conexión");
            cliente = null;
        }

        Log.d("WebSocket", "Creando nueva conexión WebSocket...");
        // Set before the socket exists, so a second call in the meantime returns early instead of
        // opening a duplicate. onOpen, onFailure or onClosing clears it.
        isConnecting = true;

        // A new OkHttpClient is built for every connection attempt.
        OkHttpClient client = new OkHttpClient();
        String url =  res.getString(R.string.websocket_cliente);
        
        SharedPreferences sharedPref = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        // versionName is only printed. A missing package leaves it empty.
        String versionName= "";
        try {
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            versionName = info.versionName;
            System.out.println("Version Name: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {}
        // If reading the device id fails, the exception is swallowed and the deviceid header is
        // sent empty.
        String deviceID = "";
        try{
            deviceID = DeviceUtils.getDeviceId(getApplicationContext());
        }catch (Exception e){
        }

        // Numeric ids go out as decimal text, or 0 when the preference is missing, and tipo
        // defaults to Cliente. Free-text values pass through sanitizeHeaderValue because OkHttp
        // rejects non-ASCII header values. Each preference must be read with the type it was
        // stored with, since SharedPreferences throws ClassCastException on a mismatch.
        Request request = new Request.Builder()
                .url(url)
                .header("Accept-Charset", "UTF-8")
                .header("idcliente", String.valueOf(sharedPref.getLong("idcliente", 0)))
                .header("idusuario", String.valueOf(sharedPref.getInt("idusuario", 0)))
                .header("tipo", sanitizeHeaderValue(sharedPref.getString("tipo", "Cliente")))
                .header("motivo", sanitizeHeaderValue(sharedPref.getString("motivo", "")))
                .header("identidad", String.valueOf(sharedPref.getLong("identidad", 0)))
                .header("idempresa", String.valueOf(sharedPref.getLong("idempresa", 0)))
                .header("empresa", sanitizeHeaderValue(sharedPref.getString("empresa", "")))
                .header("nombrecliente", sanitizeHeaderValue(sharedPref.getString("nombrecliente", "")))
                .header("latitud", latitud != null ? latitud : "0")
                .header("longitud", longitud != null ? longitud : "0")
                .header("deviceid",deviceID)
                .build();
        // OkHttp calls these callbacks on a background thread, not the main thread.
        WebSocketListener listener = new WebSocketListener() {
            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                Log.d("WebSocket", "✅ WebSocket conectado exitosamente");
                isConnected = true;
                isConnecting = false;
            }
            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
                Log.e("WebSocket", "❌ WebSocket falló: " + t.getMessage());
                // A socket already replaced by a newer one leaves that one's state alone.
                if (cliente != null && webSocket != cliente) {
                    return;
                }
                isConnected = false;
                isConnecting = false;

                // Reconexión automática
                Handler reconnectHandler = new Handler(Looper.getMainLooper());
                // The retry is posted to the main looper, so it runs on the main thread five
                // seconds after the failure. Each later failure posts another retry.
                reconnectHandler.postDelayed(() -> {
                    try {
                        // Nothing reconnects for a destroyed service.
                        if (destruido) {
                            return;
                        }
                        // Cleared so that ConectarWebSocket does not close a socket that has
                        // already failed; a socket another caller opened since then is kept.
                        if (!isConnected && !isConnecting) {
                            cliente = null; // Limpiar referencia anterior
                        }
                        // If a connection is already open or opening by then, this returns that
                        // socket and no second one is made.
                        ConectarWebSocket();
                    } catch (Exception e) {
                        Log.e("WebSocket", "Error en reconexión: " + e.getMessage());
                    }
                }, 5000); // Esperar 5 segundos antes de reconectar
            }
            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                try {
                    // Each message must be a JSON object with an event field. Malformed text or a
                    // missing field becomes a RuntimeException thrown from this callback.
                    JSONObject mensaje = new JSONObject(text);
                    String evento;
                    String data;
                            // For each known event, the data field is parsed as a JSON object and
                            // rebroadcast in compact form. For example,
                            // {"event":"llegue_conductor","data":{"id":5}} is broadcast with
                            // evento llegue_conductor and mensaje {"id":5}. Events not listed here
                            // are dropped.
                            evento = mensaje.getString("event");
                            if(evento.equals("solicitudenprocesocliente")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("solicitudaceptadaporconductor")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("geolocalizacion_conductor")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("llegue_conductor")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("solicitudejecutada")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("cancelarsolicitud")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("solicitudcompletada")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("obtenerfotoconductor")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("cancelarsolicitudenproceso")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("cambiovalorsolicitud")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            if(evento.equals("audio-conductor-web")){
                                data = mensaje.getString("data");
                                JSONObject dataobj = new JSONObject(data);
                                enviarMensajeAlMainActivity(evento, dataobj.toString());
                            }
                            // cerrarsesion reads no data field and is broadcast with an empty
                            // mensaje.
                            if(evento.equals("cerrarsesion")){
                                enviarMensajeAlMainActivity(evento, "");
                            }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                Log.d("WebSocket", "WebSocket cerrándose: " + reason);
                // As in onFailure, when the closing socket has been replaced, the new socket's
                // flags are left alone. No reconnect is scheduled for a close.
                if (cliente != null && webSocket != cliente) {
                    return;
                }
                isConnected = false;
                isConnecting = false;
            }
        };
        cliente = client.newWebSocket(request, listener);
      return cliente;
    }
    /**
     * The flags are cleared before closing. cliente is set to null so that a later
     * ConectarWebSocket starts fresh instead of closing this socket again.
     */
    public void desconectarSocket() {
        if (cliente != null) {
            Log.d("WebSocket", "Desconectando WebSocket manualmente");
            isConnected = false;
            isConnecting = false;
            cliente.close(1000, getString(R.string.SocketDesconectado));
            cliente = null;
        }
    }
    /**
     * Only checks that a socket exists, so the message goes to OkHttp even while the handshake is
     * still running. The outgoing event name uses a hyphen, while onMessage listens for
     * geolocalizacion_conductor.
     */
    public void enviarubicacion(Long idtaxi, String codigo, String estadotaxi, Integer idestadotaxi, String latitud, String longitud){
        if (cliente != null) {
            JSONObject objetoMensaje = new JSONObject();
            try {
                objetoMensaje.put("event", "geolocalizacion-conductor");
                objetoMensaje.put("idtaxi", idtaxi);
                objetoMensaje.put("codigo", codigo);
                objetoMensaje.put("estadotaxi", estadotaxi);
                objetoMensaje.put("idestadotaxi", idestadotaxi);
                objetoMensaje.put("latitud", latitud);
                objetoMensaje.put("longitud", longitud);
                cliente.send(objetoMensaje.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * This method, cancelarSolicitudEnProceso, solicitudEnProceso and calificarconductor also
     * require an open socket, and otherwise they send nothing. A reply named obtenerfotoconductor,
     * if the server sends one, is forwarded by onMessage.
     */
    public void obtenerfotoconductor(Long idconductor, Integer idsolicitud){
        if (cliente != null && isConnected) {
            JSONObject objetoMensaje = new JSONObject();
            try {
                objetoMensaje.put("event", "obtenerfotoconductor");

                // Agregar los campos que el servidor espera
                objetoMensaje.put("idconductor", idconductor);
                objetoMensaje.put("idsolicitud", idsolicitud);
                cliente.send(objetoMensaje.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * A reply named cancelarsolicitudenproceso, if one comes back, is rebroadcast by onMessage.
     */
    public void cancelarSolicitudEnProceso(Integer idsolicitud){
        if (cliente != null && isConnected) {
            JSONObject objetoMensaje = new JSONObject();
            try {
                objetoMensaje.put("event", "cancelarsolicitudenproceso");
                objetoMensaje.put("idsolicitud", idsolicitud);
                cliente.send(objetoMensaje.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * Consulta al servidor si el cliente tiene una solicitud en proceso
     */
    public void solicitudEnProceso(Long idcliente) {
        // solicitudenprocesocliente is also one of the event names that onMessage forwards.
        if (cliente != null && isConnected) {
            JSONObject objetoMensaje = new JSONObject();
            try {
                objetoMensaje.put("event", "solicitudenprocesocliente");
                objetoMensaje.put("idcliente", idcliente);
                cliente.send(objetoMensaje.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
    
    /**
     * Envía la calificación del conductor al servidor vía WebSocket
     */
    public void calificarconductor(Integer idsolicitud, Integer rating, String comentario) {
        // On Android, JSONObject.put with a null value removes the key, so null arguments are left
        // out of the message.
        if (cliente != null && isConnected) {
            JSONObject objetoMensaje = new JSONObject();
            try {
                objetoMensaje.put("event", "calificarconductor");
                objetoMensaje.put("idsolicitud", idsolicitud);
                objetoMensaje.put("rating", rating);
                objetoMensaje.put("comentario", comentario);
                cliente.send(objetoMensaje.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * Solicita al servidor el historial de solicitudes vía WebSocket
     */
    public void obtenerhistorialsolicitudes(Long idtaxi, String calendario) {
        // Like enviarubicacion, this needs only a socket object, not a confirmed open connection.
        if (cliente != null) {
            JSONObject objetoMensaje = new JSONObject();
            try {
                objetoMensaje.put("event", "obtenerhistorialsolicitudes");
                objetoMensaje.put("idtaxi", idtaxi);
                objetoMensaje.put("calendario", calendario);
                cliente.send(objetoMensaje.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }
    /**
     * Receivers filter on the action accion.enviar.mensaje and read the evento and mensaje extras.
     * The broadcast stays inside the app process.
     */
    private void enviarMensajeAlMainActivity(String tipo, String mensaje) {
        Intent intent = new Intent("accion.enviar.mensaje");
        intent.putExtra("evento", tipo);
        intent.putExtra("mensaje", mensaje);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed. That runs
        // onCreate again and so reconnects. The intent may then be null, and it is not read here.
        return START_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Context.unregisterReceiver throws if the receiver is not registered, so these two calls
        // must match the two registrations in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(webSocketReceiver);
        unregisterReceiver(webSocketReceiver);
        destruido = true;
        if (cliente != null) {
            // The socket is closed but the reference is kept; a retry that onFailure posted finds
            // the service destroyed and does not reconnect.
            cliente.close(1000, getString(R.string.SocketDesconectado));
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Binding never opens a connection itself, so callers should check isConnected before
        // relying on the send methods.
        Log.d("WebSocket", "onBind() llamado, WebSocket ya debería estar conectado desde onCreate()");

        // La conexión se inicia en onCreate()

        return binder;
    }
    public class WebSocketBinder extends Binder {
        /**
         * Lets a bound component call the service's methods directly. This works only within the
         * same process.
         */
        public WebSocketService getService() {
            return WebSocketService.this;
        }
    }
    
    /**
     * Sanitiza valores para headers eliminando o reemplazando caracteres especiales
     */
    private String sanitizeHeaderValue(String value) {
        // The listed Spanish accented letters are replaced; any other letter loses its accent and
        // any other non-ASCII character is dropped, as header values must be ASCII. For example,
        // "Peña Ávila" becomes "Pena Avila" and "Zoë Güemes" "Zoe Guemes".
        if (value == null) {
            // A null preference value becomes an empty header value.
            return "";
        }
        
        // Reemplazar caracteres con acentos por sus equivalentes sin acentos
        return Normalizer.normalize(value.replace("ó", "o")
                   .replace("é", "e")
                   .replace("á", "a")
                   .replace("í", "i")
                   .replace("ú", "u")
                   .replace("ñ", "n")
                   .replace("Ó", "O")
                   .replace("É", "E")
                   .replace("Á", "A")
                   .replace("Í", "I")
                   .replace("Ú", "U")
                   .replace("Ñ", "N"), Normalizer.Form.NFD).replaceAll("[^\\x20-\\x7E]", "");
    }
}
