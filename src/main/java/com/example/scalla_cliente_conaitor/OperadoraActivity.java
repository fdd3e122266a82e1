/*
 * Android screen that lists contact numbers fetched from a service and lets the user dial one or
 * open a WhatsApp chat with it, inside the app's navigation drawer. onCreate styles the status
 * bar, inflates the layout, wires the views, list, drawer and floating button, then starts the
 * fetch. The fetch shows a loading dialog; its callback closes it, parses the JSON array into the
 * shared operadoraList and switches between the list and the empty-state layout. The adapter calls
 * back into onLlamarClick and onWhatsappClick, and the drawer routes to other screens or to the
 * exit and sign-out confirmations.
 */
package com.example.scalla_cliente_conaitor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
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
import com.example.scalla_cliente_conaitor.clases.Operadora;
import com.example.scalla_cliente_conaitor.clases.OperadoraAdapter;
import com.example.scalla_cliente_conaitor.interfaces.OnOperadoraClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to OperadoraAdapter as the OnOperadoraClickListener, so row buttons land in
 * onLlamarClick and onWhatsappClick below.
 */
public class OperadoraActivity extends AppCompatActivity implements OnOperadoraClickListener{

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle toggle;
    private FloatingActionButton fabMenu;

    private RecyclerView rvOperadoras;
    private LinearLayout layoutNoOperadoras;
    /**
     * Created once in initViews and handed to the adapter; afterwards it is only cleared and
     * refilled, never reassigned.
     */
    private List<Operadora> operadoraList;
    private OperadoraAdapter adapter;

    /**
     * One dialog reused for every load; it must exist before loadOperadoras runs, because
     * MostrarProgressDialog uses it.
     */
    private Dialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView and touches only the window's status bar, so it does not
        // depend on the layout.
        ControlBarraTop();

        setContentView(R.layout.activity_operadora);

        loadingDialog=new Dialog(this);

        // initViews must come first: the following setup calls use the views and the list it
        // assigns, and would hit null fields otherwise.
        initViews();
        setupRecyclerView();
        setupDrawer();
        setupClickListeners();
        loadOperadoras();
    }



    private void initViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        fabMenu = findViewById(R.id.fab_menu);

        // Historial
        rvOperadoras = findViewById(R.id.rv_trip_history);
        // The list and empty-state views reuse layout ids named for trip history.
        layoutNoOperadoras = findViewById(R.id.layout_no_trips);

        // Inicializa la lista vacía
        operadoraList = new ArrayList<>();
    }

    private void setupRecyclerView() {
        // The adapter keeps this same list instance, so processOperadorasData must clear and
        // refill it rather than assign a new list, or the adapter would not see the new rows.
        adapter = new OperadoraAdapter(operadoraList, this, this);
        rvOperadoras.setLayoutManager(new LinearLayoutManager(this));
        rvOperadoras.setAdapter(adapter);
    }


    private void setupDrawer() {
        // The toggle listens to the drawer's open and close events; syncState sets its indicator
        // to the drawer's current state.
        toggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Configurar listener del NavigationView
        navigationView.setNavigationItemSelectedListener(item -> {
            handleNavigationItemSelected(item.getItemId());
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        });

        // Acceder a la información del usuario en SharedPreferences
        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);

        // Acceder al TextView del nombre del usuario en el encabezado del NavigationView
        View headerView = navigationView.getHeaderView(0);
        TextView lblNombreUsuario = headerView.findViewById(R.id.lblNombreUsuario);

        // Guards a header layout without that id; the label is simply left as it was.
        if (lblNombreUsuario != null) {

            // Obtener datos de preferencias y establecerlos en los TextView
            String nombreyap = preferences.getString("nombrecliente", "");
            lblNombreUsuario.setText(nombreyap);
        }
    }

    private void setupClickListeners() {


        fabMenu.setOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }


    // --- CARGA DE OPERADORAS ---

    private void loadOperadoras() {
        fetchOperadoras();
    }

    private void fetchOperadoras() {
        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        long  idcliente=preferences.getLong("idcliente", 0);

        try
        {
            // Shown before the request, so the callback's first step is always to close it, on
            // success or failure.
            MostrarProgressDialog("Consultando viajes...");
            ApiService.ObtenerOperadoreas(this, result -> {
                CerrarProgressDialog();

                if (result.success) {
                    try
                    {
                        // result.data is expected to be the text of a JSON array; if it does not
                        // parse, the snackbar shows the parser message and processOperadorasData
                        // is not reached, so the list keeps its previous rows.
                        JSONArray operadorasData = new JSONArray(result.data );
                        processOperadorasData(operadorasData);

                    }catch (JSONException e)
                    {
                        SnackMessage(e.getMessage());
                    }
                } else {
                    // On failure the service's own message is shown and the list is left
                    // untouched.
                    SnackMessage(result.message);
                }
            });

        }catch (Exception err)
        {
            SnackMessage(err.getMessage());
        }


    }

    private void processOperadorasData(JSONArray operadorasArray) {
        // Clearing first means a later JSONException leaves the list holding only the rows parsed
        // before the failing entry, while showNoOperadoras hides the list view.
        operadoraList.clear();

        try {
            // Each entry needs all four keys; a missing key or a value that cannot be converted
            // throws JSONException. Example: {"idcontacto":3,"telefono2":"+51 987 654
            // 321","operadora":"X","whatsapp":true} becomes one Operadora.
            for (int i = 0; i < operadorasArray.length(); i++) {

                JSONObject operadoraObj =  operadorasArray.getJSONObject(i);

                Operadora operadora = new Operadora(); // Hacemos un nuevo objeto Operadora

                operadora.setIdcontacto(operadoraObj.getInt("idcontacto")); // Asignamos los datos del objeto JSON al objeto Operadora
                operadora.setTelefono2(operadoraObj.getString("telefono2")); // Asignamos los datos del objeto JSON al objeto Operadora
                operadora.setOperadora(operadoraObj.getString("operadora")); // Asignamos los datos del objeto JSON al objeto Operadora
                operadora.setWhatsapp(operadoraObj.getBoolean("whatsapp")); // Asignamos los datos del objeto JSON al objeto Operadora
                operadoraList.add(operadora); // Agregamos el objeto Operadora a una lista de objetos Operadora
            }

            // An empty array from the server leads to the empty-state layout instead of a blank
            // list.
            if (operadoraList.isEmpty()) {
                showNoOperadoras();
            } else {
                showOperadoras();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showNoOperadoras(); // Mostrar vacío si hay error
            SnackMessage(e.getMessage());
        }
    }

    private void showOperadoras() {
        rvOperadoras.setVisibility(View.VISIBLE);
        layoutNoOperadoras.setVisibility(View.GONE);
        // The list was cleared and refilled in place, so every row is redrawn rather than
        // notifying single items.
        adapter.notifyDataSetChanged();
    }

    private void showNoOperadoras() {
        rvOperadoras.setVisibility(View.GONE);
        layoutNoOperadoras.setVisibility(View.VISIBLE);
    }

    /**
     * The menu ids are distinct, so at most one branch matches. CLEAR_TOP with SINGLE_TOP reuses
     * an existing instance of the target in the task and finishes the activities above it.
     * Choosing this same screen therefore reuses the current instance without running onCreate
     * again, so no new fetch happens.
     */
    private void handleNavigationItemSelected(int itemId) {

        if (itemId == R.id.menu_home) {
            Intent   intent = new Intent(this, PrincipalActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        if (itemId == R.id.menu_historial) {
            Intent   intent = new Intent(this, TripHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        if (itemId == R.id.menu_operadora) {
            Intent   intent = new Intent(this, OperadoraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        if (itemId == R.id.menu_profile) {
            Intent   intent = new Intent(this, PerfilActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        if (itemId == R.id.menu_terminos) {
            Intent   intent = new Intent(this, TerminosActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // menu_cerrar opens the exit confirmation and menu_salir opens the sign-out confirmation.
        if (itemId == R.id.menu_cerrar) {
            Salir();
        }

        if (itemId == R.id.menu_salir) {
            CerrarSesion();
        }

        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    public void MostrarProgressDialog(String message)
    {
        // The content is set again on every show, so labelDialog is looked up fresh. Making it
        // non-cancelable keeps back or an outside tap from hiding it while a request runs.
        loadingDialog.setContentView(R.layout.loading_dialog);
        TextView label;
        label=loadingDialog.findViewById(R.id.labelDialog);
        label.setText(message);
        loadingDialog.setCancelable(false);

        loadingDialog.show();
    }

    public void CerrarProgressDialog()
    {
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // A request still running leaves its loading dialog up; it goes with the screen.
        loadingDialog.dismiss();
        super.onDestroy();
    }


    public void SnackMessage(String message)
    {
        // android.R.id.content is the activity's root content view, so the snackbar can be
        // anchored whatever the layout holds.
        Snackbar.make(findViewById(android.R.id.content),message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onLlamarClick(String telefono) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + telefono));
        startActivity(intent);
    }



    @Override
    public void onWhatsappClick(String telefono) {
   try {

       // Limpiar número de teléfono (eliminar '+' y espacios)
       String numeroFormateado = telefono.replace("+", "").replace(" ", "");

       // Crear intent para WhatsApp
       Intent intent = new Intent(Intent.ACTION_VIEW);
       intent.setData(Uri.parse("https://wa.me/" + numeroFormateado));
       startActivity(intent);
   }
   catch (Exception e) {
       // startActivity throws if no app can handle the link; that case, and any other exception in
       // the block, ends in this toast.
       Toast.makeText(this, "No se pudo abrir WhatsApp", Toast.LENGTH_SHORT).show();

   }

    }


    public void CerrarSesion()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.PreguntaCerrarSesion))
                .setCancelable(false)
                .setPositiveButton("Sí", (dialog, ig) -> {
                    // Background services are stopped before the session data is erased.
                    MyApp myApp = (MyApp)getApplicationContext();

                    if (myApp!=null) {
                        myApp.stopServices();
                    }

                    // After 500 ms on the current thread's looper, every key in pref_user is
                    // removed, including idcliente and nombrecliente; apply writes asynchronously.
                    // finishAffinity then finishes this activity and those below it in the task
                    // that share its affinity.
                    new Handler().postDelayed(() -> {
                        // Borra el SharedPreferences para cerrar sesión
                        SharedPreferences preferences=getSharedPreferences("pref_user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=preferences.edit();
                        editor.clear();
                        editor.apply();

                        finishAffinity();

                    }, 500);

                }
                ).setNegativeButton("No", (dialog, ig) -> {

                    dialog.dismiss();

                }
        );

        AlertDialog alert=builder.create();
        alert.show();
    }

    /**
     * Works like CerrarSesion but leaves pref_user intact, so the stored session survives the
     * exit.
     */
    public void Salir()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.PreguntaCerrar))
                .setCancelable(false)
                .setPositiveButton("Sí", (dialog, ig) -> {
                            MyApp myApp = (MyApp)getApplicationContext();

                            if (myApp!=null) {
                                myApp.stopServices();
                            }

                           new Handler().postDelayed(() -> {
                                finishAffinity();
                            }, 500);

                }
                ).setNegativeButton("No", (dialog, ig) -> {

                            dialog.dismiss();

                        }
                );

        AlertDialog alert=builder.create();
        alert.show();
    }


    //CONFIGURAR LA BARRA DEL TOP
    private void ControlBarraTop()
    {
        // Detectar si el sistema está en modo oscuro

        int currentNightMode =
                getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Masking uiMode keeps only the night bits; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED
        // both take the light branch.
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // Configurar la barra de estado con color personalizado
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#1B5E20"));

        } else {
            // Para modo claro, barra de estado clara con iconos oscuros
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#FAFAFA"));
            View decor = window.getDecorView();
            // Sets the light-status-bar flag so the icons are dark on the light bar; the dark
            // branch leaves it unset, so the icons stay light there.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }









}
