/*
 * Foreground service that tracks the device's location and forwards each non-zero fix. onCreate
 * posts a notification and, when fine and background location permissions are granted, seeds a fix
 * from the last known location and registers 30-second high-accuracy updates. Each fix updates
 * lastLat, lastLng and ultimaUbicacion, then passes through enviarubicacion. enviarubicacion
 * stores the fix in the pref_user preferences, sends it over a bound WebSocketService when one is
 * connected, and broadcasts it locally. onStartCommand binds WebSocketService and connects it on
 * binding; teardown removes updates, disconnects the socket and unbinds.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

import java.net.URISyntaxException;

public class LocationService extends Service {
    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    private static final String Channel_ID = "CanalLocalizacion";
    public LocationRequest locationRequest;
    /**
     * Last fix in degrees. The value 0.0 doubles as no fix yet, and enviarubicacion sends nothing
     * while either coordinate is exactly 0.0.
     */
    public double lastLat = 0.0;
    public double lastLng = 0.0;
    /**
     * Float copy of the last fix, returned by ObtenerUltimaUbicacion. It is created in onCreate
     * before any location listener can write to it.
     */
    private Ubicacion ultimaUbicacion;
    /**
     * Null until the WebSocket binding connects and again after it disconnects; enviarubicacion
     * checks it before each send.
     */
    private WebSocketService webSocketService;
    private final IBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        createNotificationChannel();
        // The channel is created first, because the notification posted here uses Channel_ID.
        startForeground(1, createNotification());

        ultimaUbicacion = new Ubicacion();

        // Both fine and background location permissions are required. Without them no last
        // location is read, and requestLocationUpdates registers nothing either.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The success listener runs after onCreate returns, when locationCallback has already
            // been assigned, so the fallback requestLocationUpdates call for a missing cached
            // location has a callback to register.
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    lastLat = location.getLatitude();
                    lastLng = location.getLongitude();
                    ultimaUbicacion.setLatitud((float) lastLat);
                    ultimaUbicacion.setLongitud((float) lastLng);
                    Log.d("LocationService", "Primera ubicación - Lat: " + lastLat + ", Lng: " + lastLng);
                    enviarubicacion();
                } else {
                    requestLocationUpdates();
                }
            });
        }

        // Only the most recent location of each batch is used. It overwrites lastLat, lastLng and
        // ultimaUbicacion and then triggers enviarubicacion.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult.getLastLocation() != null) {
                    Location location = locationResult.getLastLocation();
                    lastLat = location.getLatitude();
                    lastLng = location.getLongitude();

                    Log.d("LocationService", "Ubicación actualizada - Lat: " + lastLat + ", Lng: " + lastLng);

                    ultimaUbicacion.setLatitud((float) lastLat);
                    ultimaUbicacion.setLongitud((float) lastLng);

                    enviarubicacion();
                }
            }
        };

        // Iniciar actualizaciones de ubicación
        requestLocationUpdates();
    }

    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    /**
     * Returns the shared instance itself, so a caller holding it sees later coordinate updates.
     */
    public Ubicacion ObtenerUltimaUbicacion(){
        return ultimaUbicacion;
    }

        /**
         * Reads taxi identity and state from pref_user, where idtaxi and idestadotaxi default to 0
         * and estadotaxi and codigounidad to null. It then saves the coordinates as floats under
         * lastLat and lastLng.
         */
        public void enviarubicacion() {
        SharedPreferences preferences = getSharedPreferences("pref_user", MODE_PRIVATE);
        Long  idTaxi = preferences.getLong("idtaxi", 0);
        Integer idEstadotaxi = preferences.getInt("idestadotaxi", 0);
        String estadoTaxi = preferences.getString("estadotaxi",null);
        String codigo = preferences.getString("codigounidad",null);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("lastLat", (float) lastLat);
        editor.putFloat("lastLng", (float) lastLng);
        editor.apply();

        // Coordinates are saved even when zero, but sending and broadcasting happen only when both
        // are non-zero.
        if (lastLat != 0.0 && lastLng != 0.0) {
            if (webSocketService != null) {
                // Exceptions from the socket send are logged and swallowed, so the local broadcast
                // below still goes out.
                try{
                    String lat = String.valueOf(lastLat);
                    String lon = String.valueOf(lastLng);
                    webSocketService.enviarubicacion(idTaxi,codigo,estadoTaxi,idEstadotaxi,lat,lon);

                }catch (Exception ex){
                    Log.d("enviarubicacion:LocationService", String.valueOf(ex.getMessage()));
                }

            }
            // The broadcast is sent whether or not a WebSocket is bound; receivers read latitud
            // and longitud as double extras.
            Intent intent = new Intent("LOCATION_SENDING");  // ✅ Enviar broadcast con la ubicación
            intent.putExtra("latitud", lastLat);
            intent.putExtra("longitud", lastLng);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        }
    }

    private void requestLocationUpdates() {
        // The interval and the minimum interval are both 30,000 ms, so fixes are requested every
        // 30 seconds and are not delivered faster.
        locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 30 * 1000)
                .setMinUpdateIntervalMillis(30 * 1000)
                .build();

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Callbacks are delivered on the main looper, the same thread as the service's
            // lifecycle methods.
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            Log.d("LocationService", "Actualizaciones de ubicación iniciadas cada 30 segundos");
        }
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // ConectarWebSocket runs on every binding. A URISyntaxException is only logged and
            // leaves webSocketService set, so enviarubicacion still calls it.
            WebSocketService.WebSocketBinder binder = (WebSocketService.WebSocketBinder) service;
            webSocketService = binder.getService();

            try {
                webSocketService.ConectarWebSocket();
                Log.d("LocationService", "WebSocket conectado exitosamente");
            } catch (URISyntaxException e) {
                Log.e("LocationService", "Error conectando WebSocket: " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so that enviarubicacion stops sending until the next onServiceConnected.
            webSocketService = null;
            Log.d("LocationService", "WebSocket desconectado");
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients receive LocalBinder and reach this instance through getService.
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Vincular al servicio WebSocket
        Intent intentWS = new Intent(this, WebSocketService.class);
        // Runs on every start command; BIND_AUTO_CREATE creates WebSocketService if it is not
        // already running.
        bindService(intentWS, serviceConnection, BIND_AUTO_CREATE);

        // START_STICKY: si el servicio es detenido, el sistema lo vuelve a iniciar sin reenviar el intent
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Teardown asks MyApp to stop this service, removes location updates, disconnects the
        // socket if one is bound, leaves the foreground and unbinds. unbindService throws
        // IllegalArgumentException for a connection that is not bound, which is caught here.
        super.onDestroy();
        MyApp myApp = ((MyApp) getApplicationContext());
        myApp.stopServiceLocation();

        fusedLocationClient.removeLocationUpdates(locationCallback);
        if (webSocketService != null) {
            webSocketService.desconectarSocket();
        }
        stopForeground(true);  // Detener el servicio en primer plano
        stopSelf();  // Detener el servicio completamente

        try {
            unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            Log.w("LocationService", "Servicio ya desvinculado");
        }
    }

    @Override
    public void onTaskRemoved(@Nullable Intent rootIntent) {
        // Runs when the app's task is removed and performs the same teardown as onDestroy. Its
        // stopSelf leads to onDestroy repeating it, and the second unbind is absorbed by the catch
        // there.
        super.onTaskRemoved(rootIntent);
        Log.d("LocationService", "Se detuvo el servicio");
        MyApp myApp = ((MyApp) getApplicationContext());
        myApp.stopServiceLocation();
        fusedLocationClient.removeLocationUpdates(locationCallback);

        if (webSocketService != null) {
            webSocketService.desconectarSocket();
        }
        stopForeground(true);  // Detener el servicio en primer plano
        stopSelf();  // Detener el servicio completamente

        try {
            unbindService(serviceConnection);
        } catch (IllegalArgumentException e) {
            Log.w("LocationService", "Servicio ya desvinculado");
        }
    }

    /**
     * Low-priority ongoing notification on Channel_ID, required by startForeground in onCreate.
     */
    private Notification createNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, Channel_ID)
                .setContentTitle("GPS Activo")
                .setContentText("Obteniendo ubicación cada 30 segundos")
                .setPriority(NotificationCompat.PRIORITY_LOW);
        return builder.build();
    }

    /**
     * The low-importance channel must exist before createNotification's notification is posted,
     * which is why onCreate calls this first.
     */
    private void createNotificationChannel() {

        CharSequence name = "Ubicación en Segundo Plano";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(Channel_ID, name, importance);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

}
