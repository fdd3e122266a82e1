/*
 * Robolectric tests of LoginActivity against the running Backend. A seeded client signs in by
 * phone number; the test checks the values stored in pref_user and the name shown in
 * PrincipalActivity2's navigation header. Empty fields and a wrong password must be refused
 * without starting another screen.
 */
package com.example.scalla_cliente_conaitor.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.example.scalla_cliente_conaitor.Anfitrion;
import com.example.scalla_cliente_conaitor.PrincipalActivity2;
import com.example.scalla_cliente_conaitor.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void clienteIngresaYLlegaALaPantallaPrincipalConSusDatos() {
        // The backend looks clients up by phone, so the user field carries the phone number.
        Anfitrion.ingresar(login, "0992223344", "luis12345");
        // The login reply arrives off the main thread. peek leaves the intent queued so the get
        // below can take it.
        Anfitrion.esperarHasta(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent siguiente = shadowOf(login).getNextStartedActivity();
        assertEquals(PrincipalActivity2.class.getName(), siguiente.getComponent().getClassName());
        SharedPreferences pref = login.getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        assertEquals(2, pref.getLong("idcliente", 0));
        assertEquals(102, pref.getInt("idusuario", 0));
        assertEquals("0992223344", pref.getString("nombreusuario", null));
        assertEquals("Andina Logística", pref.getString("empresa", null));
        assertEquals(12.5f, pref.getFloat("valortarifa", 0), 0);
        assertEquals("SI", pref.getString("motivo", null));

        Anfitrion.crearServicios();
        // The main screen is built from the captured intent, so it receives the same extras the
        // login sent.
        PrincipalActivity2 principal = Robolectric.buildActivity(PrincipalActivity2.class, siguiente).setup().get();
        TextView nombre = principal.findViewById(R.id.nav_view).findViewById(R.id.lblNombreUsuario);
        assertEquals("Luis Mera", nombre.getText().toString());
    }

    @Test
    public void camposVaciosYContrasenaIncorrectaSonRechazados() {
        // These two cases are checked on the input fields themselves, each empty field setting the
        // error on its own TextInputLayout.
        Anfitrion.ingresar(login, "", "x");
        assertEquals("Ingrese su teléfono o usuario.", ((TextInputLayout) login.findViewById(R.id.til_username)).getError());
        Anfitrion.ingresar(login, "0991112233", "");
        assertEquals("Ingrese su contraseña.", ((TextInputLayout) login.findViewById(R.id.til_password)).getError());

        Anfitrion.ingresar(login, "0991112233", "equivocada");
        // The backend's failure message must appear as a snackbar, and no activity may be started.
        Anfitrion.esperarSnackbar(login, "Usuario o contraseña incorrectos.");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
