package com.example.scalla_cliente_conaitor;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.scalla_cliente_conaitor.clases.ApiService;
import com.example.scalla_cliente_conaitor.clases.MyApp;
import com.example.scalla_cliente_conaitor.clases.WebSocketService;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Profile screen: shows the client's stored data from "pref_user", lets the client update name,
 * email and, optionally, the password, and keeps a binding to WebSocketService so logout or exit
 * can disconnect the socket first.
 */
public class PerfilActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{

    //region declaracion de variables
    private TextView perfil_phone_readonly,perfil_username,fecharegistro;
    private WebSocketService webSocketService;
    private Context ContextoPerfilActivity;
    private ServiceConnection serviceConnection;
    private Dialog loadingDialogRegistro;
    //endregion

    //region variables del menu lateral

    //Menu lateral
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private FloatingActionButton fabMenu;
    private TextInputEditText nombresapellidos,email,contrasena,confirmarcontrasena;
    private MaterialButton btn_update;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ControlBarraTop runs before setContentView; it only touches the window and its decor
        // view, so it does not depend on the layout.
        super.onCreate(savedInstanceState);

        //cambio del color de la barra superior
        ControlBarraTop();

        //region Seteando el contenido y los datos de los preferences como el cliente y el viaje
        setContentView(R.layout.activity_perfil);
        ContextoPerfilActivity=this;

        // The same "pref_user" file is passed to the click listener and read again when the click
        // happens, so idcliente reflects the value at click time, not at screen creation.
        SharedPreferences preferences = getSharedPreferences("pref_user", MODE_PRIVATE);

        //inicializar los campos del layout
        initFields();

        //adicionar los listenersd del cliente
        listeners(preferences);

        //Controlando la parte del drawer - menu lateral
        setupDrawer();

        //region seteo informacion del cliente
        setInfoCliente(preferences);
        //endregion

        //iniiando el service connection
        inicarserviceConnection();

        //endregion
    }


    //region todas los metodos que se ocuparan en el activity

    private void initFields() {

        loadingDialogRegistro = new Dialog(this);

        //inicializacion de los elementos del layout del menu lateral
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        fabMenu = findViewById(R.id.fab_menu);

        perfil_username =findViewById(R.id.perfil_username);
        fecharegistro =findViewById(R.id.fecharegistro);
        nombresapellidos = findViewById(R.id.nombresapellidos);
        perfil_phone_readonly=findViewById(R.id.perfil_phone_readonly);
        email=findViewById(R.id.email);
        contrasena=findViewById(R.id.contrasena);
        confirmarcontrasena=findViewById(R.id.confirmarcontrasena);

        btn_update=findViewById(R.id.btn_update);
    }

    private void listeners(SharedPreferences preferences){
        btn_update.setOnClickListener((View view) ->{

            String _nombresapellidos = String.valueOf(nombresapellidos.getText());
            String _email = String.valueOf(email.getText());
            String _contrasena = String.valueOf(contrasena.getText());
            String _confirmarcontrasena = String.valueOf(confirmarcontrasena.getText());

            // The password is optional. The checks below run only when at least one of the two
            // password fields has text. With both fields empty, the update goes ahead with empty
            // password strings.
            if(!_contrasena.isEmpty()||!_confirmarcontrasena.isEmpty()) {
                if (_contrasena.isEmpty()) {
                    SnackMessage(getString(R.string.sinContrasena));
                    return;
                }

                if (_confirmarcontrasena.isEmpty()) {
                    SnackMessage(getString(R.string.confirmarSinContrasena));
                    return;
                }

                if (!_contrasena.equals(_confirmarcontrasena)) {
                    SnackMessage(getString(R.string.contrasenasdiferentes));
                    return;
                }

                // The length check comes after the match check, so a short but mismatched pair
                // reports the mismatch first.
                if (_contrasena.length() < 6) {
                    SnackMessage("La contraseña debe tener al menos 6 caracteres");
                    return;
                }
            }
            if (_nombresapellidos.isEmpty()) {
                SnackMessage(getString(R.string.sinNombres));
                return;
            }

            if (_email.isEmpty()) {
                SnackMessage(getString(R.string.sinEmail));
                return;
            }

            // A missing "idcliente" key reads as 0. Any value of 0 or less blocks the call, so the
            // server never gets an update without a client id.
            long idcliente=preferences.getLong("idcliente", 0L);
            if(idcliente<=0){
                SnackMessage(getString(R.string.errorActualizar));
                return;
            }

            //actualizando perfil
            try{
                MostrarProgressDialogRegistro("Actualizando datos");

                // The callback closes the dialog and always navigates home, whatever the result;
                // result.message is shown in every case. The catch below only covers exceptions
                // thrown while starting the call, and closes the loading dialog.
                ApiService.ActualizarPerfil(this,idcliente,_nombresapellidos,_email,_contrasena,_confirmarcontrasena, result -> {
                    SnackMessage(result.message);
                    CerrarProgressDialogRegistro();

                    Intent intent = new Intent(this, PrincipalActivity2.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing PrincipalActivity2 in the task
                    // and removes the activities above it, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                });
            }
            catch(Exception err){
                CerrarProgressDialogRegistro();
                SnackMessage(err.getMessage());
            }
        });

    }

    private void setInfoCliente(SharedPreferences preferences){
        String nombrecliente=preferences.getString("nombrecliente","");
        String strEmail=preferences.getString("email","");
        String usuario=preferences.getString("nombreusuario", "");
        String fechaingreso=preferences.getString("fechaingreso", "");

        perfil_username.setText(nombrecliente);

        nombresapellidos.setText(nombrecliente);
        // An empty or missing "fechaingreso" fails to parse and is shown as "Fecha inválida".
        fecharegistro.setText(obtenerMiembro(fechaingreso));
        perfil_phone_readonly.setText(usuario);
        email.setText(strEmail);
    }

    /**
     * Input must match "yyyy-MM-dd HH:mm:ss". For example, "2023-03-15 10:20:00" gives "Miembro
     * desde Marzo del 2023". The month name is always Spanish, whatever the device locale, and its
     * first letter is uppercased.
     */
    private String obtenerMiembro(String fechaIngreso) {
        try {
            SimpleDateFormat formatoEntrada = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date fecha = formatoEntrada.parse(fechaIngreso);
            SimpleDateFormat formatoMes = new SimpleDateFormat("MMMM", new Locale("es", "ES"));
            SimpleDateFormat formatoAnio = new SimpleDateFormat("yyyy", Locale.getDefault());
            String mes = formatoMes.format(fecha);
            String anio = formatoAnio.format(fecha);
            mes = mes.substring(0, 1).toUpperCase(new Locale("es", "ES")) + mes.substring(1); // Primera letra mayúscula
            return "Miembro desde " + mes + " del " + anio;
        } catch (ParseException e) {
            e.printStackTrace();
            return "Fecha inválida";
        }
    }

    private void setupDrawer() {

        //controlando el menu lateral
        navigationView.setNavigationItemSelectedListener(this);
        // The header view at index 0 is read again from prefs here. The null check keeps a header
        // without lblNombreUsuario from crashing.
        View headerView = navigationView.getHeaderView(0);
        TextView lblNombreUsuario = headerView.findViewById(R.id.lblNombreUsuario);
        if (lblNombreUsuario != null) {
            SharedPreferences preferences = getSharedPreferences("pref_user", MODE_PRIVATE);
            lblNombreUsuario.setText(preferences.getString("nombrecliente",""));
        }

        // Abrir/cerrar menú con el FAB
        fabMenu.setOnClickListener(v -> {
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.openDrawer(GravityCompat.START);
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    // Método para manejar las selecciones del menú
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_home) {
            Intent intent = new Intent(this, PrincipalActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        }

        if (id == R.id.menu_historial) {
            Intent intent = new Intent(this, TripHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // This chain starts a new if, not an else-if, so a home or historial selection is also
        // tested here. The ids differ, so only one branch runs.
        if (id == R.id.menu_operadora) {
            Intent intent = new Intent(this, OperadoraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        else if (id == R.id.menu_profile) {
            Intent intent = new Intent(this, PerfilActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        else if (id == R.id.menu_terminos) {
            Intent intent = new Intent(this, TerminosActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        else if (id == R.id.menu_cerrar) {
            // The naming is crossed: menu_cerrar leads to Salir (exit only), and menu_salir leads
            // to CerrarSesion (clears prefs).
            Salir();
        }
        else if (id == R.id.menu_salir) {
            CerrarSesion();
        }

        // Cierra el menú lateral después de la selección
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    // Cerrar menú con botón Back si está abierto
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Logout: disconnects the socket, stops the app services, and 500 ms later clears every
     * "pref_user" entry and closes all activities in the affinity.
     */
    public void CerrarSesion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.PreguntaCerrarSesion))
                .setCancelable(false)
                .setPositiveButton("Sí", (dialog, id) -> {

                    if (webSocketService != null) {
                        // The socket is disconnected before stopServices, so it is closed
                        // explicitly rather than by the service stopping.
                        webSocketService.desconectarSocket(); // Desconectar antes de detener
                        webSocketService = null; // Asegurar que no haya referencia
                    }

                    // Detener todos los servicios en Application
                    MyApp myApp = (MyApp) getApplicationContext();
                    if (myApp != null) {
                        myApp.stopServices();
                    }

                    // Pequeña espera para evitar problemas
                    new Handler().postDelayed(() -> {
                        // Prefs are cleared inside the delayed task, so the session data still
                        // exists during the 500 ms wait.
                        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.apply();
                        finishAffinity(); // Cerrar todas las actividades
                    }, 500);
                })
                .setNegativeButton("No", (dialog, id) -> {
                    dialog.dismiss();
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Same as CerrarSesion but keeps "pref_user" intact, so the session stays stored for the next
     * launch.
     */
    public void Salir() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage(getString(R.string.PreguntaCerrar))
                .setCancelable(false)
                .setPositiveButton("Sí", (dialog, id) -> {
                    if (webSocketService != null) {
                        webSocketService.desconectarSocket(); // Desconectar antes de detener
                        webSocketService = null; // Asegurar que no haya referencia
                    }

                    // Detener todos los servicios en Application
                    MyApp myApp = (MyApp) getApplicationContext();
                    if (myApp != null) {
                        myApp.stopServices();
                    }

                    // Pequeña espera para evitar problemas
                    new Handler().postDelayed(() -> {
                        finishAffinity(); // Cerrar todas las actividades
                    }, 500);
                })
                .setNegativeButton("No", (dialog, id) -> {
                    dialog.dismiss();
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
    //endregion

    //region controlar el color de la barra superior y su color en el theme relacion con el atributo statusBarColor
    private void ControlBarraTop(){
        //obteniendo el modo  oscuro o claro el dispositivo
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Light mode also sets LIGHT_STATUS_BAR so the icons turn dark on the #FAFAFA bar. Dark
        // mode leaves that flag untouched.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // Dispositivo en modo oscuro
            getWindow().setStatusBarColor(Color.parseColor("#1B5E20"));
        } else {
            // Dispositivo en modo claro
            getWindow().setStatusBarColor(Color.parseColor("#FAFAFA"));

            // Aplicar el flag para que el texto sea visible en fondo claro
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    //endregion

    //region código para iniciar la conexion con el socket

    public void inicarserviceConnection(){
        // Binds to WebSocketService with BIND_AUTO_CREATE, which creates the service if it is not
        // already running. webSocketService stays null until onServiceConnected runs.
        try {
            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    WebSocketService.WebSocketBinder binder = (WebSocketService.WebSocketBinder) service;
                    webSocketService = binder.getService();

                    Handler handler = new Handler(Looper.getMainLooper()); // Handler en el hilo principal
                    // After a 1 s delay, a connect starts only if the socket is neither connected
                    // nor already connecting, which avoids a duplicate connection when the service
                    // was already bound elsewhere. A logout, exit or disconnect in that second
                    // leaves no service to connect.
                    handler.postDelayed(() -> {
                        try {
                            if (webSocketService != null && !webSocketService.isConnected() && !webSocketService.isConnecting()) {
                                webSocketService.ConectarWebSocket();
                            }
                        } catch (URISyntaxException e) {
                            // requireNonNull throws inside the handler if the exception has no
                            // message.
                            Log.d("Main-onServiceConnected",Objects.requireNonNull(e.getMessage()));
                        }
                    }, 1000); // 1000 ms = 1 segundo para dar tiempo que cargue
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    webSocketService = null;
                }
            };

            Intent intent = new Intent(this, WebSocketService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
        catch(Exception e)
        {
            Log.d("inicarserviceConnection",Objects.requireNonNull(e.getMessage()));
        }
    }

    //endregion

    public void SnackMessage(String message){
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    //region para mostrar el ProgressDialog
    public  void MostrarProgressDialogRegistro(String message){
        loadingDialogRegistro.setContentView(R.layout.loading_dialog);
        TextView label=(TextView)loadingDialogRegistro.findViewById(R.id.labelDialog);
        label.setText(message);
        loadingDialogRegistro.setCancelable(false);
        loadingDialogRegistro.show();
    }
    public  void CerrarProgressDialogRegistro(){
        // The content view is reset before dismissing. Show and close both set loading_dialog, so
        // the dialog is rebuilt on every show.
        loadingDialogRegistro.setContentView(R.layout.loading_dialog);
        loadingDialogRegistro.dismiss();
    }
    //endregion

    @Override
    protected void onDestroy() {
        // The socket binding and a still running update's dialog go with the screen.
        unbindService(serviceConnection);
        loadingDialogRegistro.dismiss();
        super.onDestroy();
    }
}
