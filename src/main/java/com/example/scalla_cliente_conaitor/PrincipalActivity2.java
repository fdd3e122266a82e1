/*
 * Runs the client's main screen: a map with a draggable pickup marker, origin and destination
 * fields filled through Places autocomplete, a read-only fare estimate, a cash or voucher
 * selector, a side drawer and a button that registers a ride request. The pickup point starts from
 * saved preferences or the bound LocationService. It then follows map taps, marker drags, the
 * my-location button, autocomplete picks and the first LOCATION_SENDING broadcast. Reverse
 * geocoding writes the address into the origin field, and calcularValor prices the route once both
 * ends are known. Form fields are references handed over by HomeFragment when its view lifecycle
 * is created, so handlers that touch them depend on that having happened. After registrarsolicitud
 * posts a request, a WebSocketService binding and the accion.enviar.mensaje receiver drive the
 * rest: a searching dialog with a cancel button, a switch to DriverActivity, a reset after
 * cancellation, or closing the app.
 */
package com.example.scalla_cliente_conaitor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.example.scalla_cliente_conaitor.clases.ApiService;
import com.example.scalla_cliente_conaitor.clases.AudioManager;
import com.example.scalla_cliente_conaitor.clases.DirectionsResponse;
import com.example.scalla_cliente_conaitor.clases.LocationService;
import com.example.scalla_cliente_conaitor.clases.MyApp;
import com.example.scalla_cliente_conaitor.clases.Solicitud;
import com.example.scalla_cliente_conaitor.clases.Ubicacion;
import com.example.scalla_cliente_conaitor.clases.Utilidades;
import com.example.scalla_cliente_conaitor.clases.WebSocketService;
import com.example.scalla_cliente_conaitor.databinding.ActivityPrincipal2Binding;
import com.example.scalla_cliente_conaitor.interfaces.GoogleDirectionsAPI;
import com.example.scalla_cliente_conaitor.ui.home.HomeFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrincipalActivity2 extends AppCompatActivity implements OnMapReadyCallback {
    private ActivityPrincipal2Binding binding;
    private AppBarConfiguration mAppBarConfiguration;
    /**
     * loadingDialog carries the location-sync and origin-address messages and is closed by
     * onMapReady or the first location fix. loadingDialogRegistroSolicitud shows request progress
     * with a cancel button and is closed by a failed registration or by the cancel and acceptance
     * events in receiver.
     */
    private Dialog loadingDialog, loadingDialogRegistro, loadingDialogRegistroSolicitud;
    private ServiceConnection serviceConnection;
    private WebSocketService webSocketService;
    private Context PrincipalActivityContext;
    private AudioManager audioManager;
    private LocationService locationService;
    /**
     * isReceiverRegistered and isLocationReceiverRegistered gate the unregister calls in
     * onDestroy. isBound tracks the LocationService binding. primeravez becomes true after
     * locationReceiver has applied one usable fix, and every later broadcast is then ignored.
     */
    private boolean isReceiverRegistered = false, isBound = false, waitLocation = true, isLocationReceiverRegistered = false, primeravez = false;
    private GoogleMap map;
    /**
     * The pickup position that registrarsolicitud sends, held as Float and narrowed from the
     * double coordinates of LatLng. A value of 0 counts as "no location" and makes
     * registrarsolicitud refuse to send.
     */
    Float latitudActual, longitudActual;
    private Marker marker;
    private PlacesClient placesClient;

    TextInputEditText autocompleteDirOrigen;
    TextInputEditText autocompleteReferenciaDirOrigen;
    TextInputEditText autocompleteDirDestino;
    TextInputEditText inputMotivo;
    TextInputEditText inputOrdenTrabajo;
    TextInputEditText importe;
    TextInputEditText inputTelefonoContacto;
    TextView lblempresa;

    private Button btnLimpar, btnsolicitar;
    private FrameLayout mapFragment;
    /**
     * coordinates keeps the last place passed to showMap. The fare is computed only while both
     * coordinatesOrigen and coordinatesDestino are non-null, so nulling the destination stops
     * calcularValor until a new destination is picked.
     */
    private LatLng coordinates, coordinatesOrigen, coordinatesDestino;
    /**
     * State ids compared with Solicitud.getIdestado() in receiver; an in-process request whose
     * state equals solicitudSolicitada still has no driver and keeps the user on this screen.
     */
    Integer solicitudSolicitada = 1, solicitudAceptada = 3, solicitudAsignada = 2, solicitudEjecutada = 5, solicitudCompletada = 7;

    // Campos de motivo y orden de trabajo
    TextInputLayout lblmotivo;
    TextInputLayout lblordentrabajo;

    // Selector de método de pago
    private LinearLayout btnTaximetro, btnVoucher;
    private TextView txtTaximetro, txtVoucher;
    private ImageView iconTaximetro, iconVoucher;
    /**
     * Either "efectivo" (cash, the default) or "voucher"; it is sent as the request type and
     * decides which extra fields registrarsolicitud checks.
     */
    private String selectedOption = "efectivo";

    private final List<Solicitud> solicitudList = new ArrayList<>();

    private CardView cardViewFormulario;
    private boolean isCardExpanded = true;
    private boolean mapFragmentInitialized = false;

    /**
     * Id of the request this screen is tracking, or 0 when there is none. It is set after a
     * successful registration or by an in-process event, and CancelarSolicitud only sends a cancel
     * when it is above 0.
     */
    private Integer IdSolicitud = 0;

    /**
     * Tapping the origin field opens the autocomplete overlay instead of the keyboard;
     * onActivityResult sets this listener on the field again.
     */
    View.OnClickListener startAutocompleteIntentListener =
            view -> startAutocompleteIntent();

    /**
     * Same as the origin listener, but opens the overlay whose result goes to the destination
     * launcher.
     */
    View.OnClickListener startAutocompleteIntentListenerDestino =
            view -> startAutocompleteIntentDestino();


    // Método para obtener la opción de pago seleccionada
    public String getSelectedOption() {
        return selectedOption;
    }

    /**
     * Asks the Directions service, through a Retrofit client built on each call, for a route
     * between the two points, then prices the first leg and writes the fare into importe. The call
     * is asynchronous, and Retrofit on Android delivers the callback on the main thread, so the
     * view can be set directly.
     */
    private void calcularValor() {
        // Returns silently when either end is missing, for example when the marker is dragged
        // before any destination has been chosen.
        if (coordinatesOrigen == null || coordinatesDestino == null)
            return;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.rutaAddress))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Crear la interfaz para la API
        GoogleDirectionsAPI service = retrofit.create(GoogleDirectionsAPI.class);

        // Origen y destino
        String origin = coordinatesOrigen.latitude + "," + coordinatesOrigen.longitude;
        // Points are sent as "lat,lng" strings, e.g. "1.5,-2.25", built from the LatLng doubles.
        String destination = coordinatesDestino.latitude + "," + coordinatesDestino.longitude;

        // Clave de la API
        String apiKey = getString(R.string.google_maps_key);

        // Llamada a la API
        Call<DirectionsResponse> call = service.getRoute(origin, destination, apiKey);

        call.enqueue(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Call<DirectionsResponse> call, Response<DirectionsResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    DirectionsResponse directions = response.body();
                    // Only the first route and its first leg are priced; an empty route list
                    // leaves importe with its previous value.
                    if (directions.routes.size() > 0) {
                        DirectionsResponse.Route route = directions.routes.get(0);
                        DirectionsResponse.Route.Leg leg = route.legs.get(0);
                        Log.d("Route", "Distancia: " + leg.distance.text);
                        Log.d("Route", "Duración: " + leg.duration.text);
                        float importePorKilometros = 0.0f;
                        // Each distance band is multiplied by its own rate. With all three rates
                        // at 0.50 and a start fee of 0, the sum works out to a flat 0.50 per km.
                        float importe_final = 0.0f, valor_arranque = 0.0f, valor_km_3 = (float) 0.50, valor_km_10 = (float) 0.50, valor_km_restante = (float) 0.50;

                        // Kilometraje
                        int distance = leg.distance.value;
                        // The leg distance is in metres, so 12400 becomes 12.4 km. Traced through
                        // the bands for 12.4 km: the first 3 km give 1.50, the next 7 km (capped
                        // by Math.min) give 3.50, and the remaining 2.4 km give 1.20, for a total
                        // of 6.20.
                        float kilometraje_recorrido = (float) distance / 1000;

                        // Cálculo de la tarifa por kilómetros
                        if (kilometraje_recorrido > 0) {
                            if (kilometraje_recorrido <= 3) {
                                importePorKilometros += kilometraje_recorrido * valor_km_3;
                            } else {
                                importePorKilometros += 3 * valor_km_3;
                            }

                            if (kilometraje_recorrido > 3) {
                                float kmTramo10 = Math.min(kilometraje_recorrido - 3, 7);
                                importePorKilometros += kmTramo10 * valor_km_10;
                            }

                            if (kilometraje_recorrido > 10) {
                                float kmTramoRestante = kilometraje_recorrido - 10;
                                importePorKilometros += kmTramoRestante * valor_km_restante;
                            }
                        }

                        // Se suma todo el importe (arranque e importe por km)
                        importe_final = importe_final + valor_arranque + importePorKilometros;

                        // Redondear hacia arriba al múltiplo de 0,50
                        float importeTotal = (float) (Math.ceil(importe_final / 0.50) * 0.50);

                        // The minimum is checked against the unrounded amount. For example, 4.9 km
                        // gives 2.45, which rounds up to 2.50 and is also raised to 2.50 here; 3.1
                        // km gives 1.55, which rounds to 2.00 and is then raised to 2.50.
                        if (importe_final < (float) 2.50) {
                            importeTotal = (float) 2.50;
                        }

                        // Locale.US forces a dot as the decimal separator, which Float.parseFloat
                        // in registrarsolicitud needs. The field stays disabled so that only this
                        // calculation and the reset paths set it.
                        importe.setText(String.format(Locale.US, "%.2f", importeTotal));
                        importe.setEnabled(false);

                    }
                }
            }

            @Override
            public void onFailure(Call<DirectionsResponse> call, Throwable t) {
                // A failed call is only logged; importe keeps whatever value it had before.
                Log.e("API Error", t.getMessage());
            }
        });
    }


    // Método para seleccionar Taxímetro
    private void selectTaximetro() {
        // Switches to cash and clears both voucher fields. Their visibility is set to GONE before
        // animarOcultarCampo runs, and that helper only acts on VISIBLE views, so the fields
        // disappear at once without animation.
        selectedOption = "efectivo";
        btnTaximetro.setBackgroundResource(R.drawable.selector_radio_button);
        txtTaximetro.setTextColor(ContextCompat.getColor(this, R.color.conaitor_white));

        btnVoucher.setBackgroundResource(R.drawable.selector_radio_button_unselected);
        txtVoucher.setTextColor(ContextCompat.getColor(this, R.color.conaitor_black_overlay));

        lblmotivo.setVisibility(View.GONE);
        inputMotivo.setText("");

        lblordentrabajo.setVisibility(View.GONE);
        inputOrdenTrabajo.setText("");

        animarOcultarCampo(lblmotivo);
        animarOcultarCampo(lblordentrabajo);
    }

    // Método para seleccionar Voucher
    private void selectVoucher() {
        // Switches to voucher and shows the motive field when the "motivo" preference is "SI", and
        // the work-order field when "valortarifa" is above 0. Visibility is set to VISIBLE first,
        // and animarMostrarCampo only acts on GONE views, so no fade runs. These are the same
        // rules registrarsolicitud uses to require the fields.
        selectedOption = "voucher";
        btnVoucher.setBackgroundResource(R.drawable.selector_radio_button);
        txtVoucher.setTextColor(ContextCompat.getColor(this, R.color.conaitor_white));

        btnTaximetro.setBackgroundResource(R.drawable.selector_radio_button_unselected);
        txtTaximetro.setTextColor(ContextCompat.getColor(this, R.color.conaitor_black_overlay));

        // Obtener los valores de configuración
        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        String _motivo = preferences.getString("motivo", null);
        float _valorTarifa = preferences.getFloat("valortarifa", (float) 0.0);

        // Mostrar campo de motivo si está habilitado
        if (_motivo != null && _motivo.equals("SI")) {
            lblmotivo.setVisibility(View.VISIBLE);
            inputMotivo.setText("");
            animarMostrarCampo(lblmotivo);
        }

        // Mostrar campo de orden de trabajo si tiene tarifa configurada
        if (_valorTarifa > 0) {
            lblordentrabajo.setVisibility(View.VISIBLE);
            inputOrdenTrabajo.setText("");
            animarMostrarCampo(lblordentrabajo);
        }
    }

    // Animación para mostrar campos
    private void animarMostrarCampo(View campo) {
        // Only a GONE view is animated: it becomes visible but transparent and 50 px higher, then
        // fades and slides into place over 300 ms.
        if (campo.getVisibility() == View.GONE) {
            campo.setVisibility(View.VISIBLE);
            campo.setAlpha(0f);
            campo.setTranslationY(-50f);

            campo.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(300)
                    .setInterpolator(new android.view.animation.DecelerateInterpolator())
                    .start();
        }
    }

    // Animación para ocultar campos
    private void animarOcultarCampo(View campo) {
        // Fades a visible view out and moves it up. The end action sets GONE and then restores
        // alpha and translation, so a later show starts from the normal state.
        if (campo.getVisibility() == View.VISIBLE) {
            campo.animate()
                    .alpha(0f)
                    .translationY(-50f)
                    .setDuration(300)
                    .setInterpolator(new android.view.animation.AccelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            campo.setVisibility(View.GONE);
                            campo.setAlpha(1f);
                            campo.setTranslationY(0f);
                        }
                    })
                    .start();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of setup matters. Services and the location receiver are started before the
        // layout, and the HomeFragment observer must be attached before the views are used. The
        // map is created only after the layout is measured, and the loading dialog stays up until
        // onMapReady or the first fix closes it.
        super.onCreate(savedInstanceState);

        ControlBarraTop();
        PrincipalActivityContext = this;

        latitudActual = longitudActual = 0f;

        // Inicializar AudioManager
        audioManager = AudioManager.getInstance(this);

        // Obtener datos de preferencias
        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        // The last saved position is the initial pickup until LocationService or a broadcast
        // supplies a fix; 0 means nothing was saved.
        float lastLat = preferences.getFloat("lastLat", 0f);
        float lastLng = preferences.getFloat("lastLng", 0f);
        // An idempresa above 0 marks a company client: the company name is shown in the form and
        // the voucher option stays available.
        long idempresa = preferences.getLong("idempresa", 0);
        String empresa = preferences.getString("empresa", null);

        latitudActual = lastLat;
        longitudActual = lastLng;

        // Inicializar diálogos de carga
        loadingDialog = new Dialog(this);
        loadingDialogRegistro = new Dialog(this);
        loadingDialogRegistroSolicitud = new Dialog(this);

        // Iniciar servicios y esperar la ubicación
        waitLocation = true;
        // startMyApp starts the app-wide services only when fine location permission is already
        // granted.
        startMyApp();

        IntentFilter filterLocation = new IntentFilter("LOCATION_SENDING");
        // Registered before the map exists. Its handler checks map != null, so fixes that arrive
        // earlier are skipped and the first one after onMapReady is used.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, filterLocation);
        isLocationReceiverRegistered = true;

        binding = ActivityPrincipal2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Inicializar Places SDK
        if (!Places.isInitialized()) {
            // Places is initialised once per process; later activity instances only create a new
            // client.
            Places.initialize(getApplicationContext(), getString(R.string.google_maps_key));
        }
        placesClient = Places.createClient(this);

        // Obtener referencias de los campos
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_principal2);

        // The form views belong to HomeFragment, so they are fetched only if it is the first child
        // of the nav host. They are fetched when its view lifecycle reaches onCreate. If that
        // state has already passed, LifecycleRegistry replays the event as soon as the observer is
        // added.
        if (navHostFragment != null) {
            List<Fragment> fragmentList = navHostFragment.getChildFragmentManager().getFragments();
            if (!fragmentList.isEmpty()) {
                Fragment currentFragment = fragmentList.get(0);

                if (currentFragment instanceof HomeFragment) {
                    HomeFragment homeFragment = (HomeFragment) currentFragment;

                    // Until this observer runs, every form field reference in the activity is
                    // null. btnLimpar, selectVoucher, registrarsolicitud and receiver all
                    // dereference them.
                    homeFragment.getViewLifecycleOwner().getLifecycle().addObserver(
                            new androidx.lifecycle.DefaultLifecycleObserver() {
                                @Override
                                public void onCreate(@NonNull androidx.lifecycle.LifecycleOwner owner) {
                                    androidx.lifecycle.DefaultLifecycleObserver.super.onCreate(owner);

                                    // Obtener referencias a los campos del formulario
                                    autocompleteDirOrigen = homeFragment.getAutocompleteDirOrigen();
                                    // The address fields are made non-focusable and clickable, so
                                    // a tap runs the autocomplete listener and no keyboard or
                                    // cursor appears.
                                    if(autocompleteDirOrigen != null) {
                                        autocompleteDirOrigen.setFocusable(false);
                                        autocompleteDirOrigen.setFocusableInTouchMode(false);
                                        autocompleteDirOrigen.setClickable(true);
                                        autocompleteDirOrigen.setCursorVisible(false);
                                        autocompleteDirOrigen.setOnClickListener(startAutocompleteIntentListener);
                                    }

                                    autocompleteReferenciaDirOrigen = homeFragment.getAutocompleteReferenciaDirOrigen();

                                    autocompleteDirDestino = homeFragment.getAutocompleteDirDestino();
                                    if(autocompleteDirDestino != null) {
                                        autocompleteDirDestino.setFocusable(false);
                                        autocompleteDirDestino.setFocusableInTouchMode(false);
                                        autocompleteDirDestino.setClickable(true);
                                        autocompleteDirDestino.setCursorVisible(false);
                                        autocompleteDirDestino.setOnClickListener(startAutocompleteIntentListenerDestino);
                                    }

                                    // Campos de motivo y orden de trabajo
                                    lblmotivo = homeFragment.getLayoutMotivo();
                                    inputMotivo = homeFragment.getInputMotivo();

                                    lblordentrabajo = homeFragment.getLayoutOrdenTrabajo();
                                    inputOrdenTrabajo = homeFragment.getInputOrdenTrabajo();

                                    importe = homeFragment.getImporte();
                                    // The fare starts at "0.00" and is read-only; calcularValor,
                                    // btnLimpar and the cancellation events are the only writers.
                                    importe.setEnabled(false);
                                    importe.setText("0.00");

                                    lblempresa = homeFragment.getLabelEmpresa();
                                    if (idempresa > 0) {
                                        lblempresa.setText(empresa);
                                        lblempresa.setVisibility(View.VISIBLE);
                                    }

                                    inputTelefonoContacto = homeFragment.getInputTelefonoContacto();
                                    // Inicializar referencias de UI
                                    cardViewFormulario = homeFragment.getCardViewFormulario();
                                    mapFragment = homeFragment.getFragmentMap();

                                }
                            }
                    );

                }
            }
        }

        // Configurar el menú lateral
        DrawerLayout drawer = binding.drawerLayout;
        NavigationView navigationView = binding.navView;
        // These three destinations are top-level, so the toolbar shows the drawer toggle for them
        // instead of an up arrow.
        mAppBarConfiguration = new AppBarConfiguration.Builder(
                R.id.nav_home, R.id.nav_gallery, R.id.nav_slideshow)
                .setOpenableLayout(drawer)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_principal2);
        NavigationUI.setupWithNavController(navigationView, navController);

        // Configurar listener para el menú
        navigationView.setNavigationItemSelectedListener(item -> {
            // This listener replaces the one that setupWithNavController installed, so menu items
            // open activities directly instead of navigating the NavController. menu_cerrar asks
            // to exit the app, and menu_salir asks to log out.
            int id = item.getItemId();

            if (id == R.id.menu_home) {
                // CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and drops any
                // activities above it, instead of stacking a new copy.
                Intent intent = new Intent(this, PrincipalActivity2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            if (id == R.id.menu_historial) {
                Intent intent = new Intent(this, TripHistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            if (id == R.id.menu_operadora) {
                Intent intent = new Intent(this, com.example.scalla_cliente_conaitor.OperadoraActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            if (id == R.id.menu_profile) {
                Intent intent = new Intent(this, PerfilActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            if (id == R.id.menu_terminos) {
                Intent intent = new Intent(this, TerminosActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            if (id == R.id.menu_cerrar) {
                Salir();
            }

            if (id == R.id.menu_salir) {
                CerrarSesion();
            }

            // The drawer closes after every item, and returning true marks the selection as
            // handled.
            drawer.closeDrawer(GravityCompat.START);
            return true;
        });

        // The drawer header shows the client name from preferences, or an empty string when none
        // is stored.
        View headerView = navigationView.getHeaderView(0);
        TextView lbl = headerView.findViewById(R.id.lblNombreUsuario);
        if (lbl != null) {
            lbl.setText(preferences.getString("nombrecliente", ""));
        }

        // Configurar botón de menú flotante
        FloatingActionButton fabMenu = findViewById(R.id.fab_menu);
        // The floating button toggles the start-side drawer.
        fabMenu.setOnClickListener(v -> {
            if (!drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.openDrawer(GravityCompat.START);
            } else {
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        // Configurar botón de limpiar
        btnLimpar = findViewById(R.id.btnLimpar);
        // Clears only the destination and the fare. Setting coordinatesDestino to null makes
        // calcularValor return early until a new destination is chosen.
        btnLimpar.setOnClickListener(v -> {
            autocompleteDirDestino.setText("");
            coordinatesDestino = null;
            importe.setText(String.format(Locale.US, "%.2f", 0.0));

        });

        // Configurar botón de solicitar
        btnsolicitar = findViewById(R.id.btnsolicitar);
        // All checks and the network call happen in registrarsolicitud.
        btnsolicitar.setOnClickListener(v -> registrarsolicitud());

        // Vincular servicio de ubicación
        Intent intent = new Intent(this, LocationService.class);
        // serviceListenerConnection stores the LocationService and copies its last valid location
        // into latitudActual and longitudActual.
        bindService(intent, serviceListenerConnection, Context.BIND_AUTO_CREATE);

        // Inicializar mapa
        inicializarMapFragment();

        // Mostrar diálogo de carga
        MostrarProgressDialog(getString(R.string.SincronizandoUbicacion));

        // Inicializar componentes del selector de método de pago
        btnTaximetro = findViewById(R.id.btnTaximetro);
        // These payment views are found in the activity's view tree, so this must run after
        // setContentView.
        btnVoucher = findViewById(R.id.btnVoucher);
        txtTaximetro = findViewById(R.id.txtTaximetro);
        txtVoucher = findViewById(R.id.txtVoucher);
        iconTaximetro = findViewById(R.id.iconTaximetro);
        iconVoucher = findViewById(R.id.iconVoucher);

        // Configurar listeners del selector de método de pago
        btnTaximetro.setOnClickListener(v -> selectTaximetro());
        // selectVoucher uses the motive and work-order views supplied by HomeFragment.
        btnVoucher.setOnClickListener(v -> selectVoucher());

        // Voucher solo visible si el cliente pertenece a una empresa
        if (idempresa <= 0) {
            // Hidden when the client has no company, so only cash can be selected.
            btnVoucher.setVisibility(View.GONE);
        }


        // Control de Estado de solicitud
        inicarserviceConnection();

        // WebSocket events reach this screen as local broadcasts carrying "evento" and "mensaje"
        // extras, handled by receiver.
        IntentFilter filter = new IntentFilter("accion.enviar.mensaje");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        isReceiverRegistered = true;

    }

    /**
     * Opens the Places overlay with address, components, coordinates and viewport requested,
     * limited to country "EC". The result goes to startAutocomplete.
     */
    private void startAutocompleteIntent() {
        List<Place.Field> fields = Arrays.asList(
                Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS,
                Place.Field.LAT_LNG, Place.Field.VIEWPORT
        );

        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .setCountries(java.util.List.of("EC"))
                .build(this);

        startAutocomplete.launch(intent);
    }

    /**
     * Identical to the origin search except that the result goes to startAutocompleteDestino.
     */
    private void startAutocompleteIntentDestino() {
        List<Place.Field> fields = Arrays.asList(
                Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS,
                Place.Field.LAT_LNG, Place.Field.VIEWPORT
        );

        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                .setCountries(java.util.List.of("EC"))
                .build(this);

        startAutocompleteDestino.launch(intent);
    }

    /**
     * Builds a one-line address from the place components, writes it to the origin field and moves
     * the marker. A street number is prepended, and route (short name), locality and first-level
     * area are appended with a space. For example, route "Av X" and then street_number "12" give
     * "12 Av X".
     */
    private void fillInAddress(Place place) {
        AddressComponents components = place.getAddressComponents();
        StringBuilder address1 = new StringBuilder();
        StringBuilder postcode = new StringBuilder();

        if (components != null) {
            for (AddressComponent component : components.asList()) {
                // Only the first type of each component decides where it goes; types that match no
                // case are dropped.
                String type = component.getTypes().get(0);
                switch (type) {
                    case "street_number": {
                        address1.insert(0, component.getName());
                        break;
                    }
                    case "route": {
                        address1.append(" ").append(component.getShortName());
                        break;
                    }
                    case "postal_code": {
                        postcode.insert(0, component.getName());
                        break;
                    }
                    case "postal_code_suffix": {
                        postcode.append(" ").append(component.getName());
                        break;
                    }
                    case "locality": {
                        address1.append(" ").append(component.getName());
                        break;
                    }
                    case "administrative_area_level_1": {
                        address1.append(" ").append(component.getShortName());
                        break;
                    }
                }
            }
        }

        // showMap then moves the marker and reverse-geocodes, which can overwrite this text with
        // the geocoded address.
        autocompleteDirOrigen.setText(address1.toString());
        showMap(place);
    }

    /**
     * Like fillInAddress, but five types are prepended. Each prepend goes to the front, so later
     * components end up before earlier ones: street_number "12" and then sublocality "Centro" give
     * "Centro12". The marker is not moved.
     */
    private void fillInAddressDestino(Place place) {
        AddressComponents components = place.getAddressComponents();
        StringBuilder address1 = new StringBuilder();
        StringBuilder postcode = new StringBuilder();

        if (components != null) {
            for (AddressComponent component : components.asList()) {
                String type = component.getTypes().get(0);
                switch (type) {
                    case "place_of_worship": {// "NOMBRE DE LUGAR" EN IGLESIA ...
                        address1.insert(0, component.getName());
                        break;
                    }
                    case "intersection": {// LO QUE SEA INTERSECION (si o si debe estar junto a route)
                        address1.insert(0, component.getName());
                        break;
                    }
                    case "street_address": {// CALLES INTERNAS
                        address1.insert(0, component.getName());
                        break;
                    }
                    case "street_number": {// NOMBRE DE LUGAR
                        address1.insert(0, component.getName());
                        break;
                    }
                    case "sublocality": {//REFERENCIA
                        address1.insert(0, component.getName());
                        break;
                    }
                    case "route": {// CALLES LATERALES
                        address1.append(" ");
                        address1.append(component.getName());
                        break;
                    }
                    case "postal_code": {
                        postcode.insert(0, component.getName());
                        break;
                    }
                    case "postal_code_suffix": {
                        postcode.append(" ").append(component.getName());
                        break;
                    }
                    case "locality": {// LOCALIDAD - PARROQUIA - CIUDAD
                        address1.append(" ").append(component.getName());
                        break;
                    }
                    case "administrative_area_level_1": {// ESTADO POR EJEMPLO .. MANABI
                        address1.append(" ").append(component.getShortName());
                        break;
                    }
                    case "administrative_area_level_2": {// LOCALIDAD - PARROQUIA - CIUDAD
                        address1.append(" ").append(component.getShortName());
                        break;
                    }
                    case "administrative_area_level_3": {// LOCALIDAD - PARROQUIA - CIUDAD
                        address1.append(" ").append(component.getShortName());
                        break;
                    }
                }
            }
        }

        autocompleteDirDestino.setText(address1.toString());
    }

    /**
     * Keeps the place's coordinates and moves the marker; a place without LatLng passes null, and
     * updateMap then only logs.
     */
    private void showMap(Place place) {
        coordinates = place.getLatLng();
        updateMap(coordinates);
    }

    private void updateMap(LatLng latLng) {
        // The marker exists only after onMapReady, so calls made before that are skipped. Reverse
        // geocoding always targets the origin field, including when locationReceiver calls this
        // method.
        if (map != null && marker != null && latLng != null) {
            marker.setPosition(latLng);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f));
            // Obtener la dirección de origen
            obtenerDireccionDeCoordenadas(latLng, autocompleteDirOrigen);
        } else {
            Log.d("updateMap", "Map, marker o latLng es null - map: " + (map != null) + ", marker: " + (marker != null) + ", latLng: " + (latLng != null));
        }
    }

    /**
     * Binds WebSocketService and, one second after the bind completes, connects the socket unless
     * it is already connected or connecting. In both cases it then asks for any request still in
     * progress for this client. The delay runs on the main looper, so the follow-up runs on the UI
     * thread.
     */
    public void inicarserviceConnection() {
        try {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    WebSocketService.WebSocketBinder serviceBinder = (WebSocketService.WebSocketBinder) binder;
                    webSocketService = serviceBinder.getService();

                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                        try {
                            if (webSocketService != null && !webSocketService.isConnected() && !webSocketService.isConnecting()) {
                                Log.d("WebSocket", "Conectando WebSocket desde PrincipalActivity2");
                                webSocketService.ConectarWebSocket();
                            } else {
                                Log.d("WebSocket", "WebSocket ya está conectado/conectando");
                            }

                            // Verificar si hay una solicitud activa después de conectar el WebSocket
                            validarSolicitudesEnProceso();
                        } catch (URISyntaxException e) {
                            // URISyntaxException comes from ConectarWebSocket; in that case
                            // validarSolicitudesEnProceso is not reached.
                            Log.d("WebSocket", "WebSocket ya está conectado/conectando");
                        }
                    }, 1000);

                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // Clearing the reference lets the null checks in Salir and
                    // validarSolicitudesEnProceso skip the service.
                    webSocketService = null;
                }
            };

            // bindService with BIND_AUTO_CREATE creates the service if it is not running;
            // onDestroy unbinds this connection.
            Intent intent = new Intent(this, WebSocketService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.d("inicarserviceConnection", Objects.requireNonNull(e.getMessage()));
        }
    }

    private void inicializarMapFragment() {
        // Prevents adding a second map fragment; the flag is set only inside the layout callback
        // below.
        if (mapFragmentInitialized) {
            Log.d("MapFragment", "Map fragment ya está inicializado, saltando...");
            return;
        }

        FrameLayout mapContainer = findViewById(R.id.mapFragment);
        // Waits for the first global layout, so the container has been measured before the map
        // fragment is added. The listener removes itself so it runs once.
        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Configurar el mapa en modo lite
                        Bundle mapViewBundle = new Bundle();
                        mapViewBundle.putBoolean("com.google.android.gms.maps.SupportMapFragment.LITE_MODE", true);

                        // A new SupportMapFragment replaces anything in the container. getMapAsync
                        // then calls onMapReady on this activity once the map is ready.
                        SupportMapFragment mapFragment = new SupportMapFragment();
                        mapFragment.setArguments(mapViewBundle);

                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.mapFragment, mapFragment)
                                .commit();

                        // Una vez agregado, podemos acceder al mapa
                        mapFragment.getMapAsync(PrincipalActivity2.this);
                        mapFragmentInitialized = true;

                    }
                }
        );
    }

    /**
     * Stores the map, places a draggable marker at the current pickup and wires the tap, drag and
     * my-location handlers. Each handler moves the marker, updates coordinatesOrigen and
     * latitudActual/longitudActual, reverse-geocodes the origin field and re-prices the trip.
     * Finally it geocodes the start point and closes the loading dialog.
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        // A tap moves the pickup there. The handler does nothing until the marker exists, and
        // obtenerDireccionDeCoordenadas removes this listener after a failed geocode.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull LatLng latLng) {
                if (marker != null) {
                    marker.setPosition(latLng);
                    coordinatesOrigen = latLng;
                    latitudActual = (float) coordinatesOrigen.latitude;
                    longitudActual = (float) coordinatesOrigen.longitude;
                    obtenerDireccionDeCoordenadas(latLng, autocompleteDirOrigen);
                    calcularValor();
                }
            }
        });

        // The start point is whatever latitudActual and longitudActual hold now: the
        // LocationService fix if the bind finished first, otherwise the saved position, or 0,0
        // when neither exists.
        LatLng cliente = new LatLng(latitudActual, longitudActual);
        coordinatesOrigen = cliente;
        latitudActual = (float) coordinatesOrigen.latitude;
        longitudActual = (float) coordinatesOrigen.longitude;
        // The 96×96 icon is scaled from a drawable by Utilidades. Dragging is enabled so the user
        // can fine-tune the pickup point.
        marker = googleMap.addMarker(
                new MarkerOptions()
                        .position(cliente)
                        .icon(Utilidades.resizeIcon(R.drawable.usuario, 96, 96, getResources()))
                        .draggable(true)
        );

        // Only drag end acts: it updates the pickup, geocodes, re-prices and recentres at the
        // current zoom.
        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(@NonNull Marker marker) {
            }

            @Override
            public void onMarkerDrag(@NonNull Marker marker) {
            }

            @Override
            public void onMarkerDragEnd(@NonNull Marker marker) {
                // Obtener la dirección de la nueva ubicación
                coordinatesOrigen = marker.getPosition();
                latitudActual = (float) coordinatesOrigen.latitude;
                longitudActual = (float) coordinatesOrigen.longitude;
                obtenerDireccionDeCoordenadas(marker.getPosition(), autocompleteDirOrigen);
                calcularValor();

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        marker.getPosition(),
                        map.getCameraPosition().zoom
                ));
            }
        });

        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(cliente);

        LatLngBounds bounds = boundsBuilder.build();
        int padding = 100;

        // The bounds hold a single point, and the padding is 100 px.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);

        // Without either location permission the method returns here. That skips the my-location
        // button, the initial geocode and the CerrarProgressDialog call below, so the loading
        // dialog then closes only when locationReceiver handles its first fix.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The button uses LocationService's last stored location rather than the map's own fix. It
        // returns true, so the map's default recentring does not run.
        googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                Log.d("MapLocation", "Botón de Mi Ubicación presionado");

                // When the service is unbound or its location fails validarCoordenadas, nothing
                // changes.
                if (locationService != null) {
                    Ubicacion ubicacionActual = locationService.ObtenerUltimaUbicacion();
                    if (ubicacionActual != null && ubicacionActual.validarCoordenadas()) {
                        // Convertir a LatLng
                        LatLng nuevaUbicacion = new LatLng(
                                ubicacionActual.getLatitud(),
                                ubicacionActual.getLongitud()
                        );

                        // Actualizar marker y coordenadas
                        if (marker != null) {
                            marker.setPosition(nuevaUbicacion);
                            coordinatesOrigen = nuevaUbicacion;
                            latitudActual = (float) coordinatesOrigen.latitude;
                            longitudActual = (float) coordinatesOrigen.longitude;
                            obtenerDireccionDeCoordenadas(nuevaUbicacion, autocompleteDirOrigen);
                            calcularValor();
                        }

                        // Animar cámara a nueva posición
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(nuevaUbicacion, 16));

                        // Log para debug
                        Log.d("MapLocation", "Ubicación actualizada: " + nuevaUbicacion.toString());
                    }
                }

                // Retornar true indica que el evento fue manejado y no debe ejecutar el comportamiento por defecto
                return true;
            }
        });

        // Fills the origin field for the start point and closes the sync dialog shown in onCreate.
        obtenerDireccionDeCoordenadas(cliente, autocompleteDirOrigen);
        CerrarProgressDialog();
    }

    /**
     * Reverse-geocodes through ApiService and, on success, writes the address into the given
     * field, if there is one. On failure it shows the message and removes the map tap listener, so
     * later taps no longer move the pickup.
     */
    private void obtenerDireccionDeCoordenadas(LatLng coordenadas, TextInputEditText campo) {
        com.example.scalla_cliente_conaitor.clases.ApiService.ObtenerGeocodeReverse(
                this,
                coordenadas.latitude,
                coordenadas.longitude,
                result -> {
                    if (result.success) {
                        if (campo != null) {
                            campo.setText(result.address);
                        }
                    } else {
                        SnackMessage(result.message);
                        if (map != null) {
                            map.setOnMapClickListener(null);
                        }
                    }
                }
        );
    }

    /**
     * Registered as a field initialiser, because Activity Result launchers must be registered
     * before the activity starts. On success the origin field first gets the place address, and
     * reverse geocoding can then replace it. showMap moves the marker and geocodes again.
     */
    private final ActivityResultLauncher<Intent> startAutocomplete = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Place place = Autocomplete.getPlaceFromIntent(intent);
                        Log.d("FadeMove", "Place: " + place.getAddress());

                        // If the place has no coordinates, coordinatesOrigen becomes null, so
                        // calcularValor returns early until another origin is set.
                        coordinatesOrigen = place.getLatLng();
                        if (coordinatesOrigen != null) {
                            latitudActual = (float) coordinatesOrigen.latitude;
                            longitudActual = (float) coordinatesOrigen.longitude;
                            autocompleteDirOrigen.setText(place.getAddress());
                            obtenerDireccionDeCoordenadas(coordinatesOrigen, autocompleteDirOrigen);
                            calcularValor();
                        }
                        showMap(place);

                    }
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    Log.i("FadeMove", "User canceled autocomplete");
                }
            }
    );

    /**
     * Destination search result: stores the coordinates and the address, and estimates the fare.
     */
    private final ActivityResultLauncher<Intent> startAutocompleteDestino = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent intent = result.getData();
                    if (intent != null) {
                        Place place = Autocomplete.getPlaceFromIntent(intent);
                        Log.d("FadeMove", "Place: " + place.getAddress());

                        // A place without coordinates leaves the field untouched and clears
                        // coordinatesDestino, which stops fare pricing.
                        coordinatesDestino = place.getLatLng();
                        if (coordinatesDestino != null) {
                            autocompleteDirDestino.setText(place.getAddress());
                            obtenerDireccionDeCoordenadas(coordinatesDestino, autocompleteDirDestino);
                            calcularValor();
                        }
                    }
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    Log.i("FadeMove", "User canceled autocomplete");
                }
            }
    );

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.principal_activity2, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Uses the same AppBarConfiguration as the drawer, so up from a top-level destination
        // opens the drawer instead of going back.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_principal2);
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }

    /**
     * Called from the registration dialog's button. It sends the cancel over the socket only when
     * connected and when IdSolicitud is set. It does not close the dialog; receiver closes it on a
     * cancelarsolicitud event or a successful cancelarsolicitudenproceso event.
     */
    private void CancelarSolicitud() {
        if (webSocketService.isConnected())
        {
            if(IdSolicitud > 0) {
                webSocketService.cancelarSolicitudEnProceso(IdSolicitud);
            }else {
                SnackMessage("Error: No se puede cancelar la solicitud.");
            }
        }
    }

    /**
     * Resets the content view on each call, so the label lookup finds the view from this layout.
     * The dialog is not cancelable, so only CerrarProgressDialog hides it.
     */
    public void MostrarProgressDialog(String message) {
        loadingDialog.setContentView(R.layout.loading_dialog);
        TextView _label = loadingDialog.findViewById(R.id.labelDialog);
        _label.setText(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
    /**
     * Only changes the text while the dialog is showing; otherwise it does nothing.
     */
    public void ActualizarMensajeProgressDialog(String message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            TextView _label = loadingDialog.findViewById(R.id.labelDialog);
            if (_label != null) {
                _label.setText(message);
            }
        }
    }

    /**
     * Dismissing a dialog that is not showing has no effect, so calls from both onMapReady and
     * locationReceiver are fine.
     */
    public void CerrarProgressDialog() {
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.dismiss();
    }

    /**
     * The cancel button wired here calls CancelarSolicitud, which relies on IdSolicitud having
     * been set by registration or by an in-process event.
     */
    public void MostrarProgressDialogRegistro(String message) {
        loadingDialogRegistroSolicitud.setContentView(R.layout.loading_registro);
        TextView _label =  loadingDialogRegistroSolicitud.findViewById(R.id.labelDialog);
        _label.setText(message);

        Button btnAction = loadingDialogRegistroSolicitud.findViewById(R.id.btnDialogAction);
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setOnClickListener(v -> CancelarSolicitud());

        loadingDialogRegistroSolicitud.setCancelable(false);  // No se cierra tocando fuera
        loadingDialogRegistroSolicitud.show();
    }
    public void ActualizarMensajeProgressDialogRegistro(String message) {
        if (loadingDialogRegistroSolicitud != null && loadingDialogRegistroSolicitud.isShowing()) {
            TextView _label = loadingDialogRegistroSolicitud.findViewById(R.id.labelDialog);
            if (_label != null) {
                _label.setText(message);
            }
        }
    }

    public void CerrarProgressDialogRegistro() {
        loadingDialogRegistroSolicitud.setContentView(R.layout.loading_registro);
        loadingDialogRegistroSolicitud.dismiss();
    }

    /**
     * Uses the same loadingDialog instance, so CerrarProgressDialog also closes this message.
     */
    public void DialogDirOrigen() {
        loadingDialog.setContentView(R.layout.loading_dialog);
        TextView _label = loadingDialog.findViewById(R.id.labelDialog);
        _label.setText(getString(R.string.obteniendoDirOrigen));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Only fine location permission is checked, so with coarse permission alone the app services
     * are not started.
     */
    public void startMyApp() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            MyApp app = (MyApp) getApplicationContext();
            app.startServices();
        } else {
            Log.e("startMyApp", "No se tienen permisos de ubicación");
        }
    }

    /**
     * Holds the LocationService reference for the my-location button. If the bind completes before
     * onMapReady, the copied location becomes the initial marker position. The marker is not moved
     * if the map is already showing.
     */
    private final ServiceConnection serviceListenerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            locationService = binder.getService();
            isBound = true;

            // Obtener última ubicación disponible
            Ubicacion ultimaUbicacion = locationService.ObtenerUltimaUbicacion();
            if (ultimaUbicacion != null && ultimaUbicacion.validarCoordenadas()) {
                latitudActual = ultimaUbicacion.getLatitud();
                longitudActual = ultimaUbicacion.getLongitud();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            locationService = null;
            isBound = false;
        }
    };

    /**
     * Applies a single fix: both extras must be non-zero, the map must exist and no fix may have
     * been applied yet. It moves the marker and camera, geocodes the origin field and closes the
     * sync dialog. coordinatesOrigen is not changed here, so pricing keeps using the onMapReady
     * origin until the user moves the marker.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            double lastlat = intent.getDoubleExtra("latitud", 0);
            double lastlng = intent.getDoubleExtra("longitud", 0);
            Log.d("locationReceiver", String.valueOf(lastlat));

            // Missing extras default to 0 and fail this check. A broadcast that arrives before
            // onMapReady is skipped, and the first one after it is used.
            if (lastlat != 0 && lastlng != 0 && map != null && !primeravez) {
                latitudActual = (float) lastlat;
                longitudActual = (float) lastlng;

                // Actualizar el mapa con la nueva ubicación
                updateMap(new LatLng(latitudActual, longitudActual));

                CerrarProgressDialog();
                waitLocation = false;
                primeravez = true;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still up for a running request go with the screen.
        loadingDialog.dismiss();
        loadingDialogRegistroSolicitud.dismiss();

        // Desvincular servicios
        if (isBound) {
            // isBound is set only in onServiceConnected, so this unbind happens only after that
            // callback.
            unbindService(serviceListenerConnection);
            isBound = false;
        }

        // serviceConnection is non-null only after inicarserviceConnection has created it and
        // requested the bind.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        // Desvincular el receptor de broadcast
        if (isReceiverRegistered) {
            // LocalBroadcastManager keeps one instance built from the application context, so the
            // activity context and the application context used below reach the same manager.
            LocalBroadcastManager.getInstance(PrincipalActivityContext).unregisterReceiver(receiver);
            isReceiverRegistered = false;
        }

        if (isLocationReceiverRegistered) {
            LocalBroadcastManager.getInstance(this.getApplicationContext())
                    .unregisterReceiver(locationReceiver);
            isLocationReceiverRegistered = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super has handled any result and sets the address click listeners again. It
        // dereferences both fields, so it assumes HomeFragment has already supplied them.
        autocompleteDirOrigen.setOnClickListener(startAutocompleteIntentListener);
        autocompleteDirDestino.setOnClickListener(startAutocompleteIntentListenerDestino);
    }

    /**
     * Checks the form and sends the request. Any failed check throws an Exception whose message is
     * shown in a Snackbar; a zero latitude or longitude is one of them.
     */
    public void registrarsolicitud() {
        try {
            // The sent position is latitudActual and longitudActual, the same values every origin
            // handler updates, not coordinatesOrigen.
            float _latitud = latitudActual;
            float _longitud = longitudActual;

            if (_latitud == 0 || _longitud == 0) {
                throw new Exception("La ubicación del cliente es incorrecta");
            }

            String _tiposolicitud = selectedOption;
            String _dirOrigen = String.valueOf(autocompleteDirOrigen.getText());

            // Validar dirección de origen
            if (_dirOrigen.isEmpty()) {
                throw new Exception("La dirección de origen es obligatoria.");
            }

            String _referenciaOrigen = String.valueOf(autocompleteReferenciaDirOrigen.getText());
            String _dirDestino = String.valueOf(autocompleteDirDestino.getText());

            // Validar dirección de destino
            if (_dirDestino.isEmpty()) {
                throw new Exception("La dirección de destino es obligatoria.");
            }

            // Validar motivo y orden de trabajo según selección
            String _motivo = null;
            String _ordenTrabajo = null;

            // Parses the fare text written with Locale.US; "0.00" passes as 0. Text that is not a
            // number throws NumberFormatException, and its message goes to the snackbar.
            float _importe = Float.parseFloat(String.valueOf(importe.getText()));
            String _telefonoContacto = String.valueOf(inputTelefonoContacto.getText());

            SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
            // The client id and name come from preferences; an id of 0 or a missing name stops the
            // request.
            long _idcliente = preferences.getLong("idcliente", 0);
            String _nombreCliente = preferences.getString("nombrecliente", null);

            // Validar datos del cliente
            if (_idcliente <= 0 || _nombreCliente == null || _nombreCliente.isEmpty()) {
                throw new Exception("Datos del cliente incompletos.");
            }

            long _idempresa = preferences.getLong("idempresa", 0);
            String _empresa = preferences.getString("empresa", null);
            String _tipoVoucher = preferences.getString("tipovoucher", null);
            float _valorTarifa = preferences.getFloat("valortarifa", (float) 0.0);
            String _esMotivo = preferences.getString("motivo", null);

            // Validar según tipo de pago seleccionado
            if (Objects.equals(selectedOption, "efectivo")) {
                _tipoVoucher = "Efectivo";
            } else {
                // Si es voucher, validar motivo y orden de trabajo según configuración
                if (_esMotivo != null && _esMotivo.equals("SI")) {
                    _motivo = String.valueOf(inputMotivo.getText());
                    if (_motivo.isEmpty()) {
                        throw new Exception("El motivo es obligatorio.");
                    }
                }
                if (_valorTarifa > 0) {
                    _ordenTrabajo = String.valueOf(inputOrdenTrabajo.getText());
                    if (_ordenTrabajo.isEmpty()) {
                        throw new Exception("La orden de trabajo es obligatoria.");
                    }
                }
            }

            // The dialog opens before the call. On success it stays open with a new message while
            // a driver is sought; on failure it closes.
            MostrarProgressDialogRegistro("Registrando solicitud");
            ApiService.RegistrarSolicitud(this, _latitud, _longitud, _tiposolicitud, _dirOrigen, _referenciaOrigen, _dirDestino, _motivo, _ordenTrabajo, _importe, _telefonoContacto, _idcliente, _nombreCliente, _idempresa, _empresa, _tipoVoucher, _valorTarifa, _esMotivo, result -> {
                if (result.success) {
                    // Kept so the dialog's cancel button can name this request.
                    IdSolicitud = result.idsolicitud;
                    SnackMessage(result.message);
                    ActualizarMensajeProgressDialogRegistro("Buscando unidades...");
                } else {
                    CerrarProgressDialogRegistro();
                    SnackMessage(result.message);
                }
            });
        } catch (Exception err) {
            // Any check above ends here, and its message becomes the snackbar text.
            try {
                SnackMessage(err.getMessage());
            } catch (Exception err1) {
                SnackMessage(err1.getMessage());
            }
        }
    }

    /**
     * Anchored to the content root, so the snackbar shows whichever fragment is displayed.
     */
    public void SnackMessage(final String message) {
        View rootView = findViewById(android.R.id.content);
        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * After confirmation, it stops the app services and, 500 ms later, clears every stored
     * preference, including client and company data, and closes all activities in the task. The
     * next launch therefore starts without a session.
     */
    public void CerrarSesion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.PreguntaCerrarSesion))
                .setCancelable(false)
                .setPositiveButton("Sí", (dialog, which) -> {
                    // Primero detener el servicio
                    MyApp myApp = (MyApp) getApplicationContext();
                    if (myApp != null) {
                        myApp.stopServices();
                    }

                    // Esperar un momento antes de limpiar los datos
                    new Handler().postDelayed(() -> {
                        // Handler() binds to the calling thread's looper, here the main thread, so
                        // this runs on the UI thread after the delay.
                        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.apply();
                        finishAffinity();
                    }, 500);
                }).setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        AlertDialog pregunta = builder.create();
        pregunta.show();
    }

    /**
     * Does the same as CerrarSesion without asking; receiver calls it when a "cerrarsesion" event
     * arrives.
     */
    public void CerrarApp() {
        // Primero detener el servicio
        MyApp myApp = (MyApp) getApplicationContext();
        if (myApp != null) {
            myApp.stopServices();
        }

        // Esperar un momento antes de limpiar los datos
        new Handler().postDelayed(() -> {
            SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            finishAffinity();
        }, 500);
    }

    /**
     * After confirmation, it disconnects the socket, stops services and closes the task after 500
     * ms. Unlike CerrarSesion it keeps preferences, so the session survives.
     */
    public void Salir() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.PreguntaCerrar))
                .setCancelable(false)
                .setPositiveButton("Sí", (dialog, which) -> {
                    // Cerrar WebSocket primero
                    if (webSocketService != null) {
                        // Nulling the field stops later callbacks in this activity from using the
                        // disconnected service.
                        webSocketService.desconectarSocket();
                        webSocketService = null;
                    }

                    // Detener el servicio
                    MyApp myApp = (MyApp) getApplicationContext();
                    if (myApp != null) {
                        myApp.stopServices();
                    }

                    // Dar tiempo para que se cierren las conexiones
                    new Handler().postDelayed(() -> {
                        finishAffinity();
                    }, 500);
                }).setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        AlertDialog pregunta = builder.create();
        pregunta.show();
    }

    /**
     * Asks the socket service for this client's unfinished request. Nothing is sent when the
     * service is not bound or no client id is stored.
     */
    public void validarSolicitudesEnProceso() {
        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        long idcliente = preferences.getLong("idcliente", 0);

        if (webSocketService != null && idcliente > 0) {
            webSocketService.solicitudEnProceso(idcliente);
        }
    }

    /**
     * Dispatches on the "evento" extra and parses "mensaje" as JSON. The checks are separate ifs,
     * and a JSONException is only logged. Several branches call finish(), so after one of them
     * this screen is no longer used.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields null; Objects.equals then matches no event.
            String evento = intent.getStringExtra("evento");
            String mensaje = intent.getStringExtra("mensaje");
            JSONObject message;
            String placa;
            String marca;
            String color;

            // Restores a request left in progress. The taxi plate, make and colour are copied into
            // the Solicitud, with the colour stored as its modelo.
            if (Objects.equals(evento, "solicitudenprocesocliente")){
                try {
                    message = new JSONObject(mensaje);
                    Boolean success = message.getBoolean("success");
                    Solicitud solicitud = new Gson().fromJson(message.getJSONObject("solicitud").toString(), Solicitud.class);
                    JSONObject taxi = message.getJSONObject("taxi");
                    placa = taxi.getString("placa");
                    marca = taxi.getString("marca");
                    color = taxi.getString("color");
                    solicitud.setPlaca(placa);
                    solicitud.setMarca(marca);
                    solicitud.setModelo(color);
                    // A request still at solicitudSolicitada keeps the user here with the
                    // cancelable searching dialog. Any other state hands the request to
                    // DriverActivity and closes this screen.
                    if (Objects.equals(solicitud.getIdestado(), solicitudSolicitada)) {
                        // Mostramos el dialog; its cancel button cancels this request
                        IdSolicitud = solicitud.getIdsolicitud();
                        MostrarProgressDialogRegistro("Buscando una unidad...");
                    } else {
                        Intent intentValidate = new Intent(PrincipalActivityContext, DriverActivity.class);
                        intentValidate.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentValidate.putExtra("solicitud", solicitud);
                        PrincipalActivityContext.startActivity(intentValidate);
                        finish();
                    }
                }catch (JSONException e){
                    Log.d("Main-WS_ValidarTaxi", Objects.requireNonNull(e.getMessage()));
                }
            }
            // Plays the announcement before checking success. A failure only shows a toast and
            // keeps the searching dialog. Success closes the dialog and opens DriverActivity with
            // the request.
            if (Objects.equals(evento, "solicitudaceptadaporconductor")) {
                try{
                    message = new JSONObject(mensaje);
                    boolean success = message.getBoolean("success");
                    String audio = message.getString("audio");
                    // The audio URL is the urlVoz string resource followed by "audios/" and the
                    // file name from the message.
                    String urlComplete = getResources().getString(R.string.urlVoz) + "audios/" + audio;
                    onAudioReceived(urlComplete, "");

                    Solicitud solicitud = new Gson().fromJson(message.getJSONObject("solicitud").toString(), Solicitud.class);
                    JSONObject taxi = message.getJSONObject("taxi");
                    placa = taxi.getString("placa");
                    marca = taxi.getString("marca");
                    color = taxi.getString("color");
                    solicitud.setPlaca(placa);
                    solicitud.setMarca(marca);
                    solicitud.setModelo(color);

                    if(!success) {
                        String mns = message.getString("message");
                        Toast.makeText(PrincipalActivityContext, mns, Toast.LENGTH_SHORT).show();
                    }else {
                        CerrarProgressDialogRegistro();
                        Intent intentValidate = new Intent(PrincipalActivityContext, DriverActivity.class);
                        intentValidate.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intentValidate.putExtra("solicitud", solicitud);
                        PrincipalActivityContext.startActivity(intentValidate);
                        finish();
                    }

                } catch (JSONException e) {
                    Log.d("Main-WS_ValidarTaxi", Objects.requireNonNull(e.getMessage()));
                }
            }

            // Plays the announcement, closes the searching dialog and resets destination and fare,
            // as btnLimpar does.
            if (Objects.equals(evento, "cancelarsolicitud")) {
                try{
                    message = new JSONObject(mensaje);
                    int idsolicitud = message.getInt("idsolicitud");

                    String audio = message.getString("audio");
                    String urlComplete = getResources().getString(R.string.urlVoz) + "audios/" + audio;
                    onAudioReceived(urlComplete, "");
                    CerrarProgressDialogRegistro();
                    // The address fields are dereferenced here, so HomeFragment must already have
                    // supplied them.
                    autocompleteDirDestino.setText("");
                    coordinatesDestino = null;
                    importe.setText(String.format(Locale.US, "%.2f", 0.0));

                } catch (JSONException e) {
                    Log.d("Main-WS_ValidarTaxi", Objects.requireNonNull(e.getMessage()));
                }
            }

            // Confirms a user-initiated cancel; when success is false nothing changes and the
            // dialog stays open.
            if (Objects.equals(evento, "cancelarsolicitudenproceso")) {
                try{
                    message = new JSONObject(mensaje);
                    boolean success = message.getBoolean("success");
                    int idsolicitud = message.getInt("idsolicitud");
                    if(success) {
                        SnackMessage("Su solicitud ha sido cancelada con éxito.");
                        CerrarProgressDialogRegistro();
                        autocompleteDirDestino.setText("");
                        coordinatesDestino = null;
                        importe.setText(String.format(Locale.US, "%.2f", 0.0));

                    }

                }catch (JSONException e) {
                    Log.d("Main-WS_ValidarTaxi", Objects.requireNonNull(e.getMessage()));
                }
            }

            // A server-side logout closes the app through CerrarApp, which also clears
            // preferences.
            if(Objects.equals(evento, "cerrarsesion")){
                    CerrarApp();
            }
        }
    };


    /**
     * Queues the clip in the shared AudioManager, so clips play one after another; a failure is
     * only logged.
     */
    public void onAudioReceived(String audioPath, String msg) {
        try {
            audioManager.addAudioToQueue(audioPath, msg);
        } catch (Exception ex) {
            Log.d("audioReceived", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Colours the status bar from the night-mode bits of the current configuration. It only writes
     * to the window, so it can run before setContentView.
     */
    private void ControlBarraTop() {
        // Verificar el estado actual del tema
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isDarkTheme = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;

        // In light mode the light-status-bar flag switches the status bar icons to dark so they
        // show on the light background; in dark mode the flag is left unset.
        if (isDarkTheme) {
            // Modo Oscuro - Barra de estado verde oscura
            getWindow().setStatusBarColor(Color.parseColor("#1B5E20"));
        } else {
            // Modo Claro - Barra de estado blanca con contenido oscuro
            getWindow().setStatusBarColor(Color.parseColor("#FAFAFA"));

            // Asegurar que la barra de estado tenga iconos oscuros para que se vea
            // Solo necesario en modo claro.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

}
