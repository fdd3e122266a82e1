/*
 * Everything here hangs on the Solicitud parcel read in onCreate: its fields fill the labels,
 * place the two map markers and supply the request id for every socket call and event filter.
 * onCreate binds WebSocketService and registers a local broadcast receiver. The service is then
 * asked for the driver photo, while the receiver turns each incoming event into a label change, a
 * marker move plus a Directions lookup, a fare update, the rating dialog or a return to
 * PrincipalActivity2. markerTaxi, urlFotoConductor and estrellas are filled late by callbacks and
 * read by later ones, and onDestroy releases the binding and the receiver.
 */
package com.example.scalla_cliente_conaitor;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.example.scalla_cliente_conaitor.clases.AudioManager;
import com.example.scalla_cliente_conaitor.clases.DirectionsResponse;
import com.example.scalla_cliente_conaitor.clases.MyApp;
import com.example.scalla_cliente_conaitor.clases.Solicitud;
import com.example.scalla_cliente_conaitor.clases.Utilidades;
import com.example.scalla_cliente_conaitor.clases.WebSocketService;
import com.example.scalla_cliente_conaitor.databinding.AppDriverBinding;
import com.example.scalla_cliente_conaitor.databinding.ContentDriverBinding;
import com.example.scalla_cliente_conaitor.databinding.DialogDriverRatingBinding;
import com.example.scalla_cliente_conaitor.interfaces.GoogleDirectionsAPI;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;

import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Follows the assigned driver of the request in the "solicitud" extra: driver, car, fare and status,
 * the taxi on the map, and the trip's socket events until it is completed (rating) or cancelled by
 * either side, which return to PrincipalActivity2.
 */
public class DriverActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Bound to the included content_driver view, so only that part's views are reachable through
     * it; drawer and menu views are looked up by id in onCreate.
     */
    private ContentDriverBinding binding;
    private Solicitud solicitud;
    /**
     * One dialog is reused for every progress message; MostrarProgressDialog fills it, and
     * VolverAPrincipal and onDestroy dismiss it.
     */
    private Dialog loadingDialog;
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected, and again after a disconnect or after the exit path in
     * Preguntar; callers outside the connection callback check it for null.
     */
    private WebSocketService webSocketService;
    private AudioManager audioManager;
    private Context DriverActivityContext;
    /**
     * Set in onMapReady; position events that arrive earlier skip the marker but still ask for the
     * distance.
     */
    private Marker markerTaxi;
    /**
     * Lets onDestroy unregister the receiver only once, and only when it was registered.
     */
    private boolean isReceiverRegistered = false;
    /**
     * Filled by the obtenerfotoconductor event and reused by the rating dialog; while it is still
     * null the dialog falls back to the default driver image.
     */
    private String urlFotoConductor;
    /**
     * Star count chosen in the rating dialog; 0 means none has been picked and blocks sending the
     * rating.
     */
    private int estrellas = 0;

    /** Trip state that hides the cancel button, as in PrincipalActivity2. */
    Integer solicitudEjecutada = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView because it only touches the window's status bar.
        ControlBarraTop();
        DriverActivityContext = this;
        audioManager = AudioManager.getInstance(this);
        // Read first because MostrarDatosSolicitud, the map, the call buttons and the receiver all
        // read this parcel.
        solicitud = getIntent().getParcelableExtra("solicitud");

        setContentView(R.layout.activity_driver);
        AppDriverBinding appBinding = AppDriverBinding.bind(findViewById(R.id.app_bar_driver_tracking));
        // The coordinator's first child is the included content_driver.
        binding = ContentDriverBinding.bind(appBinding.getRoot().getChildAt(0));
        loadingDialog = new Dialog(this);

        // Configurar el menú lateral
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            // Maps each drawer item to its screen; items without one, such as close and logout,
            // leave destino null and are handled by the checks below.
            Class<?> destino = id == R.id.menu_home ? PrincipalActivity2.class
                    : id == R.id.menu_historial ? TripHistoryActivity.class
                    : id == R.id.menu_operadora ? OperadoraActivity.class
                    : id == R.id.menu_profile ? PerfilActivity.class
                    : id == R.id.menu_terminos ? TerminosActivity.class : null;
            if (destino != null) {
                Intent intent = new Intent(this, destino);
                // CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack and drops
                // the screens above it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            if (id == R.id.menu_cerrar) {
                // false only asks to exit; true, in the next check, also clears the session.
                Preguntar(R.string.PreguntaCerrar, false);
            }
            if (id == R.id.menu_salir) {
                Preguntar(R.string.PreguntaCerrarSesion, true);
            }
            drawer.closeDrawer(GravityCompat.START);
            return true;
        });
        // The header greeting reads the name saved under nombrecliente; without it the label is
        // empty.
        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        TextView lbl = navigationView.getHeaderView(0).findViewById(R.id.lblNombreUsuario);
        lbl.setText(preferences.getString("nombrecliente", ""));
        appBinding.fabMenu.setOnClickListener(v -> {
            if (!drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.openDrawer(GravityCompat.START);
            } else {
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        // Labels are filled from the parcel at once; the map waits for the layout pass before it
        // is created.
        MostrarDatosSolicitud();
        inicializarMapFragment();

        binding.btnCancel.setOnClickListener(v -> CancelarSolicitud());
        binding.btnCall.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // Opens the dialer with the driver's number filled in; nothing is dialled until the
            // user confirms.
            intent.setData(Uri.parse("tel:" + solicitud.getMovilConductor()));
            startActivity(intent);
        });
        binding.btnWhatsapp.setOnClickListener(v -> {
            try {
                // Strips the plus sign and spaces for the chat link, e.g. "+1 555 0100" becomes
                // "15550100"; if no app can open it, only a toast is shown.
                String numeroFormateado = solicitud.getMovilConductor().replace("+", "").replace(" ", "");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + numeroFormateado)));
            } catch (Exception e) {
                Toast.makeText(this, "No se pudo abrir WhatsApp", Toast.LENGTH_SHORT).show();
            }
        });

        // Binding starts before the receiver below is registered, but the photo request goes out
        // only a second after connection, so the receiver is already in place for the reply.
        inicarserviceConnection();

        IntentFilter filter = new IntentFilter("accion.enviar.mensaje");
        // Socket events reach this screen as local broadcasts carrying the evento and mensaje
        // extras; see receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        isReceiverRegistered = true;
    }

    private void MostrarDatosSolicitud() {
        binding.tvDriverName.setText(solicitud.getNombreapellidosconductor());
        binding.tvDriverPhone.setText(getString(R.string.tv_driver_phone, solicitud.getMovilConductor()));
        binding.tvCarBrand.setText(getString(R.string.tv_car_brand, solicitud.getMarcaVehiculo()));
        // The taxi colour travels in the model field of Solicitud.
        binding.tvCarModel.setText(getString(R.string.tv_car_model, solicitud.getModeloVehiculo()));
        binding.tvCarPlate.setText(getString(R.string.tv_car_plate, solicitud.getPlacaVehiculo()));
        MostrarImporte();
        MostrarEstado(solicitud.getEstadosolicitud());
        // A request already in that state starts with the cancel button hidden, as after the
        // solicitudejecutada event.
        if (Objects.equals(solicitud.getIdestado(), solicitudEjecutada)) {
            binding.btnCancel.setVisibility(View.GONE);
        }
    }

    private void MostrarImporte() {
        // Re-reads the amount from solicitud each time, so fare events store the new amount first
        // and then call this.
        binding.tvImporte.setText(getString(R.string.tv_importe, solicitud.getImporte()));
    }

    private void MostrarEstado(String estado) {
        binding.tvStatus.setText(getString(R.string.tv_status, estado));
    }

    /**
     * Binds WebSocketService like PrincipalActivity2 and, one second later, connects it if needed
     * and asks for the driver's photo.
     */
    public void inicarserviceConnection() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                webSocketService = ((WebSocketService.WebSocketBinder) binder).getService();
                // Waits one second on the main thread before using the service. If it is neither
                // connected nor connecting it is told to connect, and then the driver photo is
                // requested; the answer comes back as the obtenerfotoconductor event. Any
                // exception, including one from a service that went null in the meantime, is only
                // logged.
                new Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                    try {
                        if (!webSocketService.isConnected() && !webSocketService.isConnecting()) {
                            webSocketService.ConectarWebSocket();
                        }
                        webSocketService.obtenerfotoconductor(solicitud.getIdconductor(), solicitud.getIdsolicitud());
                    } catch (Exception e) {
                        Log.d("WebSocket", String.valueOf(e.getMessage()));
                    }
                }, 1000);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                webSocketService = null;
            }
        };
        // BIND_AUTO_CREATE creates the service if it is not running; the connection is released in
        // onDestroy.
        bindService(new Intent(this, WebSocketService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void inicializarMapFragment() {
        View mapContainer = binding.mapFragment;
        // The map fragment is added only after the container's first layout pass, and the listener
        // removes itself so the fragment is added just once.
        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Bundle mapViewBundle = new Bundle();
                mapViewBundle.putBoolean("com.google.android.gms.maps.SupportMapFragment.LITE_MODE", true);
                SupportMapFragment mapFragment = new SupportMapFragment();
                mapFragment.setArguments(mapViewBundle);
                // Replaces whatever fragment sits in the container and registers this activity for
                // onMapReady.
                getSupportFragmentManager().beginTransaction().replace(R.id.mapFragment, mapFragment).commit();
                mapFragment.getMapAsync(DriverActivity.this);
            }
        });
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Both points come from the parcel; the taxi is shown where it was at launch until a
        // geolocation event moves markerTaxi.
        LatLng origen = new LatLng(solicitud.getLatorigen(), solicitud.getLngorigen());
        LatLng taxi = new LatLng(solicitud.getLattaxi(), solicitud.getLngtaxi());
        googleMap.addMarker(new MarkerOptions().position(origen)
                .icon(Utilidades.resizeIcon(R.drawable.usuario, 96, 96, getResources())));
        markerTaxi = googleMap.addMarker(new MarkerOptions().position(taxi)
                .icon(Utilidades.resizeIcon(R.drawable.taxi, 96, 96, getResources())));
        // The camera fits both markers with 100 pixels of padding around them.
        LatLngBounds bounds = new LatLngBounds.Builder().include(origen).include(taxi).build();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    }

    /**
     * Asks the Directions API, on the same setting as PrincipalActivity2's fare estimate, for the
     * distance and time from the taxi to the origin.
     */
    private void CalcularDistancia(LatLng taxi) {
        // A fresh Retrofit client is built on every position event; the base URL and the key come
        // from string resources.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.rutaAddress))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        GoogleDirectionsAPI service = retrofit.create(GoogleDirectionsAPI.class);
        // Points are sent as "lat,lng" text, e.g. a taxi at -12.05, -77.03 sends "-12.05,-77.03".
        String origin = taxi.latitude + "," + taxi.longitude;
        String destination = solicitud.getLatorigen() + "," + solicitud.getLngorigen();

        service.getRoute(origin, destination, getString(R.string.google_maps_key)).enqueue(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                // Only the first leg of the first route is shown; a failed or empty reply leaves
                // the previous distance and time on screen.
                if (response.isSuccessful() && response.body() != null && response.body().routes.size() > 0) {
                    DirectionsResponse.Route.Leg leg = response.body().routes.get(0).legs.get(0);
                    binding.tvDistance.setText(getString(R.string.tv_distance, leg.distance.text));
                    binding.tvEstimatedTime.setText(getString(R.string.tv_estimated_time, leg.duration.text));
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                // Network errors are only logged; the labels keep their last values.
                Log.e("API Error", String.valueOf(t.getMessage()));
            }
        });
    }

    private void CancelarSolicitud() {
        // Without a live connection the tap does nothing; with one, the progress dialog stays up
        // until the cancelarsolicitudenproceso event reaches VolverAPrincipal.
        if (webSocketService != null && webSocketService.isConnected()) {
            MostrarProgressDialog(getString(R.string.cancelandoSolicitud));
            webSocketService.cancelarSolicitudEnProceso(solicitud.getIdsolicitud());
        }
    }

    /**
     * Rating dialog: five stars and a comment; "calificar" needs at least one star, "cerrar"
     * returns without rating.
     */
    private void MostrarDialogCalificacion() {
        Dialog dialog = new Dialog(this);
        DialogDriverRatingBinding rating = DialogDriverRatingBinding.inflate(getLayoutInflater());
        dialog.setContentView(rating.getRoot());
        // Not cancelable, so the only ways out are the two buttons, and both leave for
        // PrincipalActivity2.
        dialog.setCancelable(false);

        rating.tvConductorName.setText(solicitud.getNombreapellidosconductor());
        rating.tvPlacaSedan.setText(solicitud.getPlacaVehiculo() + " · " + solicitud.getMarcaVehiculo());
        // Locale.US keeps a dot as the decimal separator, so an importe of 12.5 shows as "$12.50".
        rating.tvFareAmount.setText(String.format(Locale.US, "$%.2f", solicitud.getImporte()));
        rating.tvPaymentMethod.setText(solicitud.getTipovoucher());
        Glide.with(this).load(urlFotoConductor).placeholder(R.drawable.ic_driver_default)
                .error(R.drawable.ic_driver_default).transform(new CircleCrop()).into(rating.dgDriverFoto);

        // Tapping star n stores n and lights stars 1 to n: tapping the third sets estrellas to 3,
        // shows indexes 0 to 2 as selected and 3 and 4 as unselected.
        ImageView[] stars = {rating.star1, rating.star2, rating.star3, rating.star4, rating.star5};
        for (int i = 0; i < stars.length; i++) {
            // Copied into a final local because the lambda cannot capture the changing loop
            // counter i.
            final int valor = i + 1;
            stars[i].setOnClickListener(v -> {
                estrellas = valor;
                for (int j = 0; j < stars.length; j++) {
                    stars[j].setImageResource(j < valor ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected);
                }
            });
        }

        rating.btnCalificar.setOnClickListener(v -> {
            // Zero means no star has been tapped yet, so the dialog stays open.
            if (estrellas == 0) {
                Toast.makeText(this, "Seleccione de 1 a 5 estrellas para calificar.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The rating is sent only while the service is bound; either way the dialog closes and
            // the screen returns to the main one.
            if (webSocketService != null) {
                webSocketService.calificarconductor(solicitud.getIdsolicitud(), estrellas,
                        String.valueOf(rating.etComentarios.getText()));
            }
            dialog.dismiss();
            VolverAPrincipal("¡Gracias por calificar a su conductor!");
        });
        rating.btnCerrar.setOnClickListener(v -> {
            dialog.dismiss();
            VolverAPrincipal("Viaje finalizado.");
        });
        dialog.show();
    }

    private void VolverAPrincipal(String mensaje) {
        // Closes a cancel progress dialog that may still be showing before leaving.
        CerrarProgressDialog();
        Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, PrincipalActivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The flags bring an existing PrincipalActivity2 back to the front instead of creating
        // another, and finish removes this screen.
        startActivity(intent);
        finish();
    }

    public void MostrarProgressDialog(String message) {
        // The layout is set again on each call, so the label found below belongs to this message's
        // content.
        loadingDialog.setContentView(R.layout.loading_dialog);
        TextView _label = loadingDialog.findViewById(R.id.labelDialog);
        _label.setText(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void CerrarProgressDialog() {
        loadingDialog.dismiss();
    }

    /**
     * Socket events of this trip; an event that names another request is ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // mensaje is parsed as JSON for every event handled below; cerrarsesion is handled
            // before parsing, so it needs no body.
            String evento = intent.getStringExtra("evento");
            String mensaje = intent.getStringExtra("mensaje");

            if (Objects.equals(evento, "cerrarsesion")) {
                CerrarApp();
                return;
            }
            try {
                JSONObject message = new JSONObject(mensaje);
                // Events without idsolicitud pass through; one naming, say, request 42 while this
                // screen follows request 17 is dropped.
                if (message.has("idsolicitud") && message.getInt("idsolicitud") != solicitud.getIdsolicitud()) {
                    return;
                }
                if (message.has("audio")) {
                    // Any event that carries an audio name queues a URL built from the urlVoz
                    // resource, "audios/" and that name, before the event-specific handling.
                    onAudioReceived(getResources().getString(R.string.urlVoz) + "audios/" + message.getString("audio"), "");
                }

                if (Objects.equals(evento, "geolocalizacion_conductor")) {
                    // Moves the marker once the map is ready and asks for a new distance and time
                    // from the new position.
                    LatLng taxi = new LatLng(message.getDouble("latitud"), message.getDouble("longitud"));
                    if (markerTaxi != null) {
                        markerTaxi.setPosition(taxi);
                    }
                    CalcularDistancia(taxi);
                }
                if (Objects.equals(evento, "llegue_conductor")) {
                    MostrarEstado("Su unidad llegó al punto de encuentro");
                }
                if (Objects.equals(evento, "solicitudejecutada")) {
                    MostrarEstado("Viaje en curso");
                    // Once the trip is under way the cancel button stays hidden, since nothing on
                    // this screen shows it again.
                    binding.btnCancel.setVisibility(View.GONE);
                }
                if (Objects.equals(evento, "obtenerfotoconductor")) {
                    // The URL is kept for the rating dialog as well as loaded into the header
                    // photo here.
                    urlFotoConductor = getString(R.string.url) + "fotoconductor/" + message.getString("foto");
                    Glide.with(DriverActivityContext).load(urlFotoConductor).placeholder(R.drawable.ic_driver_default)
                            .error(R.drawable.ic_driver_default).transform(new CircleCrop()).into(binding.ivDriverPhoto);
                }
                // Both events store the new amount before the completion branch below opens the
                // rating dialog, so the dialog shows the final fare.
                if (Objects.equals(evento, "cambiovalorsolicitud") || Objects.equals(evento, "solicitudcompletada")) {
                    solicitud.setImporte((float) message.getDouble("importe"));
                    MostrarImporte();
                }
                if (Objects.equals(evento, "solicitudcompletada")) {
                    MostrarEstado("Viaje completado");
                    MostrarDialogCalificacion();
                }
                // A reply with success false leaves the screen as it is; a missing key throws
                // JSONException, which is logged below.
                if (Objects.equals(evento, "cancelarsolicitudenproceso") && message.getBoolean("success")) {
                    VolverAPrincipal("Su solicitud ha sido cancelada con éxito.");
                }
                // A cancellation by the driver carries no flag and returns at once.
                if (Objects.equals(evento, "cancelarsolicitud")) {
                    VolverAPrincipal("El conductor canceló la solicitud.");
                }
            } catch (JSONException e) {
                // A malformed message or a missing key stops handling of that event; branches that
                // already ran keep their effect.
                Log.d("Driver-WS", String.valueOf(e.getMessage()));
            }
        }
    };

    public void onAudioReceived(String audioPath, String msg) {
        try {
            // The shared AudioManager queues the URL; errors are logged and not shown to the user.
            audioManager.addAudioToQueue(audioPath, msg);
        } catch (Exception ex) {
            Log.d("audioReceived", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Asks before leaving; with cerrarSesion the session is cleared too, as PrincipalActivity2's
     * CerrarSesion does, otherwise it only exits as its Salir does.
     */
    private void Preguntar(int pregunta, boolean cerrarSesion) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(pregunta))
                .setCancelable(false)
                .setPositiveButton("Sí", (dialog, which) -> {
                    // Logout takes the CerrarApp path. A plain exit disconnects the socket first,
                    // then stops the services and finishes the task's activities after 500 ms,
                    // keeping pref_user so SplashActivity opens the main screen next time.
                    if (cerrarSesion) {
                        CerrarApp();
                        return;
                    }
                    if (webSocketService != null) {
                        webSocketService.desconectarSocket();
                        webSocketService = null;
                    }
                    ((MyApp) getApplicationContext()).stopServices();
                    new Handler().postDelayed(this::finishAffinity, 500);
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Logout as PrincipalActivity2's CerrarApp: stops services, clears "pref_user" and closes. */
    public void CerrarApp() {
        ((MyApp) getApplicationContext()).stopServices();
        // Preferences are cleared inside the delay, after stopServices, and then finishAffinity
        // closes this activity and those below it; on the next launch no idcliente is found and
        // SplashActivity opens the login.
        new Handler().postDelayed(() -> {
            getSharedPreferences("pref_user", Context.MODE_PRIVATE).edit().clear().apply();
            finishAffinity();
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here also covers a progress dialog still showing when the activity goes away.
        loadingDialog.dismiss();
        if (serviceConnection != null) {
            // Unbinds only when a connection object exists; onCreate creates one on every run.
            unbindService(serviceConnection);
        }
        if (isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }
    }

    private void ControlBarraTop() {
        // Only the night bits of uiMode are compared; in day mode dark status bar icons are also
        // requested over the day colour.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getWindow().setStatusBarColor(Color.parseColor("#1B5E20"));
        } else {
            getWindow().setStatusBarColor(Color.parseColor("#FAFAFA"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
