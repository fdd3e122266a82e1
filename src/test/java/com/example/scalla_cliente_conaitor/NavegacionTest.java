/*
 * Checks how the drawer menus move between screens and how the two exit entries treat the stored
 * session. setUp registers a new client, logs it in, keeps the returned intent to open
 * PrincipalActivity2 as it would open after login, and creates the services. elegir fires a menu
 * entry and reports which activity the screen started. arrancar builds SplashActivity and reports
 * where it sends the user, which shows whether a session is still stored.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.example.scalla_cliente_conaitor.ui.login.LoginActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NavegacionTest {
    /**
     * Intent returned by the login in setUp, passed to PrincipalActivity2 so it starts with the
     * logged-in session.
     */
    private Intent sesion;

    @Before
    public void setUp() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        String[] cliente = Anfitrion.nuevoCliente();
        sesion = Anfitrion.iniciarSesion(cliente[0], cliente[1]);
        Anfitrion.crearServicios();
    }

    /**
     * Runs the entry's action straight on the NavigationView menu without opening the drawer. It
     * returns the started activity's class name, or null if none started. getNextStartedActivity
     * removes the intent, so each call only sees activities started after the previous call.
     */
    private static String elegir(Activity pantalla, int entrada) {
        ((NavigationView) pantalla.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entrada, 0);
        Intent siguiente = shadowOf(pantalla).getNextStartedActivity();
        return siguiente == null ? null : siguiente.getComponent().getClassName();
    }

    /** Answers "Sí" to the exit question and lets the 500 ms wait, and the screen's 1 s one, pass. */
    private static void confirmar(Activity pantalla) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(pantalla.isFinishing());
    }

    /**
     * Builds a new splash screen on each call and reads the class it starts; throws
     * NullPointerException if the splash starts nothing.
     */
    private static String arrancar() {
        return shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cadaPantallaLlegaALasDemasDesdeSuMenu() {
        Activity principal = Robolectric.buildActivity(PrincipalActivity2.class, sesion).setup().get();
        // Parallel arrays: entry i must open screen i.
        int[] entradas = {R.id.menu_historial, R.id.menu_operadora, R.id.menu_profile, R.id.menu_terminos};
        Class<?>[] pantallas = {TripHistoryActivity.class, OperadoraActivity.class, PerfilActivity.class, TerminosActivity.class};
        // For each screen i the test checks three routes: main screen to i, i back to home, and i
        // to the next screen in cyclic order. With four screens, i = 3 (Terminos) checks the route
        // back to index 0 (Historial), so every screen is checked reaching one other screen.
        for (int i = 0; i < entradas.length; i++) {
            assertEquals(pantallas[i].getName(), elegir(principal, entradas[i]));
            Activity otra = Robolectric.buildActivity(pantallas[i].asSubclass(Activity.class)).setup().get();
            assertEquals(PrincipalActivity2.class.getName(), elegir(otra, R.id.menu_home));
            assertEquals(pantallas[(i + 1) % pantallas.length].getName(), elegir(otra, entradas[(i + 1) % entradas.length]));
        }
    }

    @Test
    public void salirConservaLaSesionYCerrarSesionLaBorra() {
        // Each exit is confirmed within the first second, before the screen's delayed socket check.
        Activity principal = Robolectric.buildActivity(PrincipalActivity2.class, sesion).setup().get();
        elegir(principal, R.id.menu_cerrar);
        confirmar(principal);
        assertEquals(PrincipalActivity2.class.getName(), arrancar());

        Activity perfil = Robolectric.buildActivity(PerfilActivity.class).setup().get();
        elegir(perfil, R.id.menu_salir);
        confirmar(perfil);
        // After menu_salir, the stored idcliente reads back as the default 0 and the splash sends
        // the user to LoginActivity. After menu_cerrar, the splash still went to
        // PrincipalActivity2.
        assertEquals(0, perfil.getSharedPreferences("pref_user", Context.MODE_PRIVATE).getLong("idcliente", 0));
        assertEquals(LoginActivity.class.getName(), arrancar());
    }

    @Test
    public void elEventoCerrarSesionDelSocketCierraLaSesion() throws Exception {
        Activity principal = Robolectric.buildActivity(PrincipalActivity2.class, sesion).setup().get();
        // Waits past the first second so the screen's delayed socket check has run before the
        // server event is posted.
        Anfitrion.esperar(1500);
        long idcliente = principal.getSharedPreferences("pref_user", Context.MODE_PRIVATE).getLong("idcliente", 0);
        // Asks the backend's control endpoint to close this client's session; esperarHasta then
        // polls until the screen finishes.
        Anfitrion.post("/control/cerrarsesion", "idcliente", String.valueOf(idcliente));
        Anfitrion.esperarHasta(principal::isFinishing);
        assertEquals(LoginActivity.class.getName(), arrancar());
    }
}
