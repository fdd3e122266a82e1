/*
 * Shows a terms-and-conditions web page in a WebView, with a side drawer, opened by a floating
 * button, that moves to other screens or ends the session. onCreate sets the status bar, inflates
 * the layout, binds the views, configures the WebView and its two clients, wires the drawer and
 * buttons, and then loads the page. The WebViewClient callbacks switch between three views, each
 * of which hides the other two: the loading overlay (showLoading), the page (hideLoading) and the
 * error panel (showError). onPageStarted records the page address in currentUrl, which the retry
 * button reuses. Back first closes the drawer, then steps back through web history, and only then
 * leaves the screen.
 */
package com.example.scalla_cliente_conaitor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.scalla_cliente_conaitor.clases.MyApp;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * Activity para mostrar una página web con el menú flotante (FAB) y Drawer
 */
public class TerminosActivity extends AppCompatActivity {

    // ===== DRAWER =====
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private FloatingActionButton fabMenu;

    // ===== WEBVIEW COMPONENTS =====
    private WebView mainWebView;
    private ProgressBar webProgressBar;
    private LinearLayout loadingWebOverlay;
    private LinearLayout errorWebLayout;
    private TextView tvErrorWebMessage;
    private Button btnRetryWeb;
    private ImageView btnRefreshWeb;

    // ===== CONSTANTES =====
    private static final String DEFAULT_URL = "https://www.google.com";
    /**
     * Last address requested or started. It starts as DEFAULT_URL and is updated by loadUrl,
     * loadDefaultUrl and onPageStarted. The retry button calls isEmpty on it, so it must stay
     * non-null.
     */
    private String currentUrl = DEFAULT_URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the window's status bar is touched, and the window already exists, so this can run
        // before the layout is inflated.
        ControlBarraTop();

        setContentView(R.layout.activity_terminos);

        // Inicializar componentes
        initViews();
        // The setup calls read the fields filled by initViews, so they must come after it.
        setupWebView();
        setupDrawer();
        setupClickListeners();

        // Cargar URL por defecto
        loadDefaultUrl();

        // This load replaces the default-URL load started just above, using the terms address from
        // string resources. If reading that string throws, a web search for the terms is loaded
        // instead.
        try{
            loadUrl(getString(R.string.urlTerminos));
        }catch (Exception e){
            loadUrl("https://www.google.com/search?q=términos+y+condiciones");
        }


    }


    /**
     * Inicializa todas las vistas del layout
     */
    private void initViews() {
        // ===== DRAWER =====
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        fabMenu = findViewById(R.id.fab_menu);

        // ===== WEBVIEW COMPONENTS =====
        mainWebView = findViewById(R.id.main_webview);
        webProgressBar = findViewById(R.id.web_progress_bar);
        loadingWebOverlay = findViewById(R.id.loading_web_overlay);
        errorWebLayout = findViewById(R.id.error_web_layout);
        tvErrorWebMessage = findViewById(R.id.tv_error_web_message);
        btnRetryWeb = findViewById(R.id.btn_retry_web);
        btnRefreshWeb = findViewById(R.id.btn_refresh_web);


        // Verificar que las vistas críticas no sean null
        if (mainWebView == null) {
            // Only the WebView, drawer and FAB are required. A missing one stops onCreate with an
            // exception, while every other view is null-checked wherever it is used.
            throw new RuntimeException("mainWebView es null - verifica el ID en content_terminos.xml");
        }

        if (drawerLayout == null) {
            throw new RuntimeException("drawerLayout es null - verifica el ID en activity_terminos.xml");
        }

        if (fabMenu == null) {
            throw new RuntimeException("fabMenu es null - verifica el ID en app_terminos.xml");
        }
    }

    /**
     * Configura el drawer navigation
     */
    private void setupDrawer() {
        if (navigationView != null) {
            // Each selected item is handled, the drawer is closed, and true is returned so the
            // item shows as selected.
            navigationView.setNavigationItemSelectedListener(item -> {
                handleNavigationItemSelected(item.getItemId());

                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                return true;
            });

            // The header shows the client name stored under "nombrecliente" in "pref_user", or an
            // empty string when none is stored.
            SharedPreferences pref = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
            View headerView = navigationView.getHeaderView(0);
            TextView lblNombreUsuario = headerView.findViewById(R.id.lblNombreUsuario);

            if (lblNombreUsuario != null) {
                String nombreCliente = pref.getString("nombrecliente","");

                lblNombreUsuario.setText(nombreCliente);
            }

        }
    }

    /**
     * Maneja los clics en items del drawer
     */
    private void handleNavigationItemSelected(int itemId) {

        // The home, history and operator items start their screen with CLEAR_TOP and SINGLE_TOP
        // and also finish this one. The profile and terms items leave it on the stack.
        if (itemId == R.id.menu_home) {
            Intent intent = new Intent(TerminosActivity.this, PrincipalActivity2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

        if (itemId == R.id.menu_historial) {
            Intent intent = new Intent(TerminosActivity.this, TripHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

        if (itemId == R.id.menu_operadora) {
            Intent intent = new Intent(TerminosActivity.this, OperadoraActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

        if (itemId == R.id.menu_profile) {
            Intent intent = new Intent(TerminosActivity.this, PerfilActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // This activity is on top, so with SINGLE_TOP the intent goes to the running instance and
        // no second copy is created.
        if (itemId == R.id.menu_terminos) {
            Intent intent = new Intent(TerminosActivity.this, TerminosActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // menu_salir logs the user out through CerrarSesion. menu_cerrar only exits through Salir.
        if (itemId == R.id.menu_salir) {
            CerrarSesion();
        }

        if (itemId == R.id.menu_cerrar) {
            Salir();
        }

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Configura el WebView con settings optimizados
     */
    private void setupWebView() {
        if (mainWebView == null) return;

        WebSettings webSettings = mainWebView.getSettings();

        // Configuración de JavaScript
        webSettings.setJavaScriptEnabled(true);
        // Pages that use localStorage or sessionStorage need DOM storage, in addition to
        // JavaScript.
        webSettings.setDomStorageEnabled(true);

        // Configuración de visualización
        webSettings.setLoadWithOverviewMode(true);
        // The page is laid out at its own viewport width and then zoomed out to fit the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available, but no on-screen zoom buttons are drawn.
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Configuración de caché
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation, including redirects and followed links, hides the page and any
                // error panel behind the overlay. It then records the new address so that retry
                // reloads the last page started.
                showLoading();
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A failed load also finishes; its error layout, shown since the load started,
                // stays up.
                if (errorWebLayout == null || errorWebLayout.getVisibility() != View.VISIBLE) {
                    hideLoading();
                }
                updateTitle();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The error panel shows the WebView's description of the failure with an "Error: "
                // prefix.
                String errorMsg = "Error: " + description;
                showError(errorMsg);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }
        });

        mainWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows load progress. For example, 40 shows it if it was hidden, and
                // 100 hides it again. It is independent of the full-screen loading overlay.
                if (webProgressBar != null) {
                    webProgressBar.setProgress(newProgress);
                    if (newProgress < 100 && webProgressBar.getVisibility() == View.GONE) {
                        webProgressBar.setVisibility(View.VISIBLE);
                    }
                    if (newProgress == 100) {
                        webProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only non-empty page titles are passed on.
                if (title != null && !title.isEmpty()) {
                    updateTitle(title);
                }
            }
        });
    }

    /**
     * Configura los listeners de clics
     */
    private void setupClickListeners() {
        // Click en FAB para abrir/cerrar drawer
        if (fabMenu != null) {
            // The FAB toggles the drawer on the start edge.
            fabMenu.setOnClickListener(v -> {
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
            });
        }

        // Botón de refrescar WebView
        if (btnRefreshWeb != null) {
            btnRefreshWeb.setOnClickListener(v -> {
                if (mainWebView != null) {
                    // reload refetches the page the WebView is showing, which may differ from
                    // currentUrl if a load never started.
                    mainWebView.reload();
                }
            });
        }

        // Botón de reintentar en error
        if (btnRetryWeb != null) {
            btnRetryWeb.setOnClickListener(v -> {
                // Retry reloads the last recorded address, and falls back to DEFAULT_URL when that
                // address is empty.
                if (!currentUrl.isEmpty()) {
                    loadUrl(currentUrl);
                } else {
                    loadDefaultUrl();
                }
            });
        }
    }

    /**
     * Carga la URL por defecto
     */
    private void loadDefaultUrl() {
        // currentUrl is set even when there is no WebView to load into.
        currentUrl = DEFAULT_URL;
        if (mainWebView != null) {
            mainWebView.loadUrl(currentUrl);
        }
    }

    /**
     * Muestra el indicador de carga
     */
    private void showLoading() {
        // Shows the overlay and hides the page and the error panel, so only the overlay is visible
        // during a load.
        if (loadingWebOverlay != null) {
            loadingWebOverlay.setVisibility(View.VISIBLE);
        }
        if (errorWebLayout != null) {
            errorWebLayout.setVisibility(View.GONE);
        }
        if (mainWebView != null) {
            mainWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Oculta el indicador de carga
     */
    private void hideLoading() {
        // Reveals the page and hides both the overlay and the error panel.
        if (loadingWebOverlay != null) {
            loadingWebOverlay.setVisibility(View.GONE);
        }
        if (errorWebLayout != null) {
            errorWebLayout.setVisibility(View.GONE);
        }
        if (mainWebView != null) {
            mainWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Muestra mensaje de error
     */
    private void showError(String message) {
        // Hides the page and the overlay and shows the error panel with the message.
        // onPageFinished leaves this state in place.
        if (loadingWebOverlay != null) {
            loadingWebOverlay.setVisibility(View.GONE);
        }
        if (mainWebView != null) {
            mainWebView.setVisibility(View.GONE);
        }
        if (errorWebLayout != null) {
            errorWebLayout.setVisibility(View.VISIBLE);
        }
        if (tvErrorWebMessage != null) {
            tvErrorWebMessage.setText(message);
        }
    }

    /**
     * Actualiza el título de la página
     */
    private void updateTitle() {
        updateTitle("Términos y Condiciones");
    }

    /**
     * Actualiza el título con un valor específico
     */
    private void updateTitle(String title) {
        // Puedes actualizar el título de la ventana o un TextView si lo tienes
    }

    // ========== MÉTODOS PÚBLICOS PARA USAR DESDE OTRAS ACTIVITIES ==========

    /**
     * Carga una URL específica en el WebView
     * @param url URL a cargar
     */
    public void loadUrl(String url) {
        // A null or empty address, or a missing WebView, is ignored and leaves currentUrl
        // unchanged.
        if (url != null && !url.isEmpty() && mainWebView != null) {
            currentUrl = url;
            mainWebView.loadUrl(url);
        }
    }

    /**
     * Obtiene la URL actual del WebView
     * @return URL actual
     */
    public String getCurrentUrl() {
        // This is the last address requested or started, which is not necessarily a page that
        // finished loading.
        return currentUrl;
    }

    // ========== CICLO DE VIDA ==========

    @Override
    public void onBackPressed() {
        // Manejo del botón atrás
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            // Back closes an open drawer first. Otherwise it steps back through web history, and
            // it leaves the activity only when there is no history left.
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (mainWebView != null && mainWebView.canGoBack()) {
            mainWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Limpiar WebView
        if (mainWebView != null) {
            // The WebView is destroyed before the activity's own teardown, and it must not be used
            // after this point.
            mainWebView.destroy();
        }
        super.onDestroy();
    }
    public void CerrarSesion() {
        // Logout confirmation that cannot be dismissed by tapping outside or pressing back. On
        // "Sí" it casts the application context to MyApp, which needs MyApp as the app's
        // application class, and stops its services. 500 ms later it erases every "pref_user"
        // entry and calls finishAffinity, which closes this activity and those below it in the
        // task.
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
                        // apply clears the stored values in memory at once and writes them to disk
                        // in the background.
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
        // Same flow as CerrarSesion, but "pref_user" is kept, so the stored client data stays
        // after exit.
        AlertDialog.Builder builder = new AlertDialog.Builder(TerminosActivity.this);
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
     * The night bits of uiMode are masked out to choose the bar colour. Dark mode gets a dark
     * green bar. Light mode gets a near-white bar with the light-status-bar flag, so the icons are
     * drawn dark.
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
            // setSystemUiVisibility replaces the whole visibility flag set with this one flag.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

}
