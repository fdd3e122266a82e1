/*
 * Lists the logged-in client's past trips in a RecyclerView, with the same drawer menu, FAB toggle
 * and session dialogs as the other screens. onCreate sets the status bar, inflates the layout,
 * creates one reusable loading dialog, binds views, attaches the adapter to tripList, wires the
 * drawer and requests the history. The request goes through ApiService with the client id from
 * "pref_user". Its callback closes the dialog, then either parses the JSON array into tripList or
 * shows the server message in a Snackbar. processTripsData refills tripList, the list passed to
 * the adapter, and then switches between the list and the "no trips" panel.
 */
package com.example.scalla_cliente_conaitor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.scalla_cliente_conaitor.clases.ApiService;
import com.example.scalla_cliente_conaitor.clases.MyApp;
import com.example.scalla_cliente_conaitor.clases.TripHistory;
import com.example.scalla_cliente_conaitor.clases.TripHistoryAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripHistoryActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * This toggle reacts to drawer open and close events. syncState matches it to the drawer's
     * current state.
     */
    private ActionBarDrawerToggle toggle;
    private FloatingActionButton fabMenu;
    private RecyclerView rvTripHistory;
    private LinearLayout layoutNoTrips;

    private TripHistoryAdapter adapter;
    /**
     * Created in initViews before setupRecyclerView hands it to the adapter, and then cleared and
     * refilled on each fetch.
     */
    private List<TripHistory> tripList;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ControlBarraTop();

        setContentView(R.layout.activity_trip_history);

        // The dialog exists before any fetch shows it and before onDestroy dismisses it.
        loadingDialog = new Dialog(this);

        initViews();
        // Needs rvTripHistory and tripList, so it must follow initViews.
        setupRecyclerView();
        setupDrawer();
        setupClickListeners();

        loadTripHistory();
    }

    private void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        fabMenu = findViewById(R.id.fab_menu);
        rvTripHistory = findViewById(R.id.rv_trip_history);
        layoutNoTrips = findViewById(R.id.layout_no_trips);

        tripList = new ArrayList<>();
    }

    private void setupRecyclerView() {
        adapter = new TripHistoryAdapter(tripList, this);
        rvTripHistory.setLayoutManager(new LinearLayoutManager(this));
        rvTripHistory.setAdapter(adapter);
    }

    private void setupDrawer() {
        toggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Each selected item is handled and the drawer is closed. Returning true marks the item as
        // selected.
        navigationView.setNavigationItemSelectedListener(item -> {
            handleNavigationItemSelected(item.getItemId());
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        });

        // The header shows the stored "nombrecliente", or an empty string when none is stored.
        SharedPreferences pref = getSharedPreferences("pref_user", Context.MODE_PRIVATE);

        View headerView = navigationView.getHeaderView(0);
        TextView lblNombreUsuario = headerView.findViewById(R.id.lblNombreUsuario);

        if (lblNombreUsuario != null) {
            String nombreCliente = pref.getString("nombrecliente","");

            lblNombreUsuario.setText(nombreCliente);
        }



    }

    private void setupClickListeners() {
        // The FAB toggles the drawer on the start edge.
        fabMenu.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    private void loadTripHistory() {
        fetchTripsData();
    }

    private void fetchTripsData() {
        SharedPreferences pref = getSharedPreferences("pref_user", MODE_PRIVATE);
        // A missing "idcliente" yields 0, which is still sent in the request.
        long _idcliente = pref.getLong("idcliente", 0);

        try {
            MostrarProgressDialog("Consultando viajes...");
            // The callback closes the dialog before doing anything else. On success, result.data
            // must be a JSON array string, and a parse error's message is shown. On failure,
            // result.message is shown.
            ApiService.ObtenerHistorialViajes(this, _idcliente, result -> {
                CerrarProgressDialog();

                if (result.success) {
                    try {
                        JSONArray tripsData = new JSONArray(result.data);
                        processTripsData(tripsData);
                    } catch (JSONException e) {
                        SnackMessage(e.getMessage());
                    }
                } else {
                    SnackMessage(result.message);
                }
            });
        } catch (Exception err) {
            // This only covers exceptions thrown while starting the request. Outcomes of the
            // request itself arrive through the callback.
            SnackMessage(err.getMessage());
        }
    }

    private void processTripsData(JSONArray tripsArray) {
        // The list is cleared before parsing. getString throws if any of the thirteen keys is
        // missing. Trips parsed before the bad one stay in the list, but showNoTrips hides them
        // and the error is shown.
        tripList.clear();
        try {
            // Every element must be a JSON object, because getJSONObject throws on anything else
            // and ends the loop.
            for (int i = 0; i < tripsArray.length(); i++) {
                JSONObject tripObj = tripsArray.getJSONObject(i);
                TripHistory trip = new TripHistory();
                trip.setId(tripObj.getString("id"));
                trip.setDate(tripObj.getString("date"));
                trip.setTime(tripObj.getString("time"));
                trip.setStatus(tripObj.getString("status"));
                trip.setDriverName(tripObj.getString("driver_name"));
                trip.setDriverRating(tripObj.getString("driver_rating"));
                trip.setDriverPhoto(tripObj.getString("driver_photo"));
                trip.setCarPlate(tripObj.getString("car_plate"));
                trip.setOrigin(tripObj.getString("origin"));
                trip.setDestination(tripObj.getString("destination"));
                trip.setDistance(tripObj.getString("distance"));
                trip.setDuration(tripObj.getString("duration"));
                trip.setPrice(tripObj.getString("price"));

                tripList.add(trip);
            }

            // An empty array, "[]", leaves tripList empty and shows the "no trips" panel. Any
            // parsed trip shows the list and refreshes the adapter.
            if (tripList.isEmpty()) {
                showNoTrips();
            } else {
                showTrips();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showNoTrips();
            SnackMessage(e.getMessage());
        }
    }

    /**
     * Shows the list, hides the empty panel, and tells the adapter that the whole data set
     * changed.
     */
    private void showTrips() {
        rvTripHistory.setVisibility(View.VISIBLE);
        layoutNoTrips.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the list and shows the empty panel. The adapter is not notified here.
     */
    private void showNoTrips() {
        rvTripHistory.setVisibility(View.GONE);
        layoutNoTrips.setVisibility(View.VISIBLE);
    }

    /**
     * Only shows a short toast.
     */
    private void showFilterDialog() {
        // Dialogo de filtros (para implementar después)
        Toast.makeText(this, "Filtros próximamente", Toast.LENGTH_SHORT).show();
    }

    /**
     * None of these navigation branches finish this activity, so it stays on the back stack under
     * the screen it starts.
     */
    private void handleNavigationItemSelected(int itemId) {
        if (itemId == R.id.menu_home) {
            Intent intent = new Intent(TripHistoryActivity.this, PrincipalActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        if (itemId == R.id.menu_historial) {
            // This activity is on top, so with SINGLE_TOP the intent goes to the running instance
            // and no new copy is created.
            Intent intent = new Intent(TripHistoryActivity.this, TripHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        if (itemId == R.id.menu_operadora) {
            Intent intent = new Intent(TripHistoryActivity.this, OperadoraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        if (itemId == R.id.menu_profile) {
            Intent intent = new Intent(TripHistoryActivity.this, PerfilActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        if (itemId == R.id.menu_terminos) {
            Intent intent = new Intent(TripHistoryActivity.this, TerminosActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        // menu_cerrar only exits through Salir. menu_salir logs the user out through CerrarSesion.
        if (itemId == R.id.menu_cerrar) {
            Salir();
        }

        if (itemId == R.id.menu_salir) {
            CerrarSesion();
        }
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    // Método para manejar clic en un viaje
    public void onTripItemClick(TripHistory trip) {
        // Shows the trip id in a toast.
        Toast.makeText(this, "Ver detalles del viaje: " + trip.getId(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen otherwise.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * The loading layout is set again on every call, and then its label gets the message. The
     * dialog cannot be cancelled, so it stays up until CerrarProgressDialog or onDestroy.
     */
    public void MostrarProgressDialog(String Message){
        loadingDialog.setContentView(R.layout.loading_dialog);
        TextView label = loadingDialog.findViewById(R.id.labelDialog);
        label.setText(Message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Resets the dialog layout and then dismisses it.
     */
    public void CerrarProgressDialog(){
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // A request still running leaves its loading dialog up; it goes with the screen.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    public void SnackMessage(String Message){
        // The Snackbar is anchored to the activity's content root and stays for the long duration.
        Snackbar.make(
                findViewById(android.R.id.content),
                Message,
                Snackbar.LENGTH_LONG
        ).show();
    }


    public void CerrarSesion() {
        // Logout confirmation that cannot be dismissed by tapping outside or pressing back. On
        // "Sí" it stops MyApp's services. 500 ms later it clears every "pref_user" entry and calls
        // finishAffinity, which closes this activity and those below it in the task.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.PreguntaCerrarSesion))
                .setCancelable(false)
                .setPositiveButton("Sí", (dialog, id) -> {
                    MyApp myApp = (MyApp) getApplicationContext();
                    if (myApp != null) {
                        myApp.stopServices();
                    }

                    new Handler().postDelayed(() -> {
                        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.apply();

                        // Cerrar todas las actividades y salir de la app
                        finishAffinity();
                    }, 500);
                })
                .setNegativeButton("No", (dialog, id) -> dialog.dismiss());

        AlertDialog alert11 = builder.create();
        alert11.show();
    }
    public void Salir() {
        // Same flow as CerrarSesion, but "pref_user" is left intact.
        AlertDialog.Builder builder = new AlertDialog.Builder(TripHistoryActivity.this);
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.PreguntaCerrar))
                .setCancelable(false)
                .setPositiveButton("Sí", (dialog, id) -> {
                    MyApp myApp = (MyApp) getApplicationContext();
                    if (myApp != null) {
                        myApp.stopServices();
                    }

                    new Handler().postDelayed(() -> {
                        // Cerrar todas las actividades y salir de la app
                        finishAffinity();

                    }, 500);
                })
                .setNegativeButton("No", (dialog, id) -> dialog.dismiss());

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Masks the night bits of uiMode. Dark mode gets a dark green bar. Light mode gets a
     * near-white bar whose light-status-bar flag draws the icons dark, and that flag replaces any
     * other system UI flags.
     */
    private void ControlBarraTop() {
        // ===== CONTROL DE LA BARRA SUPERIOR DEL TELEFONO =====
        int nightModeFlags = getResources().getConfiguration().uiMode &
                android.content.res.Configuration.UI_MODE_NIGHT_MASK;

        if (nightModeFlags == android.content.res.Configuration.UI_MODE_NIGHT_YES) {
            // MODO OSCURO: Color oscuro para la barra superior
            getWindow().setStatusBarColor(Color.parseColor("#1B5E20")); // Verde muy oscuro
            // Icono claro en el status bar
        } else {
            // MODO CLARO: Blanco con icono oscuro
            getWindow().setStatusBarColor(Color.parseColor("#FAFAFA")); // Blanco
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

}
