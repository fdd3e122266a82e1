/*
 * Runs password recovery end to end for a new client. The test requests a code, reads the
 * six-digit code through Anfitrion.impreso, and submits it with the client's email. It then
 * expects LoginActivity, a toast naming the email, and a new password that differs from the old
 * one and logs in.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.example.scalla_cliente_conaitor.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecuperarContrasenaActivityTest {

    @Test
    public void codigoYCorreoDanUnaNuevaContrasenaQuePermiteIngresar() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        String[] cliente = Anfitrion.nuevoCliente();
        String telefono = cliente[0];
        RecuperarContrasenaActivity recuperar = Robolectric.buildActivity(RecuperarContrasenaActivity.class).setup().get();

        ((EditText) recuperar.findViewById(R.id.numerotelefonoRC)).setText(telefono);
        recuperar.findViewById(R.id.get_validation_codeRC).performClick();
        // The code request is answered on another thread, so the test polls the latest toast until
        // the confirmation appears.
        Anfitrion.esperarHasta(() -> ("Código de validación enviado al " + telefono + ".").equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) recuperar.findViewById(R.id.emailRC)).setText(telefono + "@example.com");
        ((EditText) recuperar.findViewById(R.id.validation_codeRC)).setText(Anfitrion.impreso("para " + telefono + ": (\\d{6})"));
        recuperar.findViewById(R.id.btnRecuperar).performClick();

        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still gets it.
        Anfitrion.esperarHasta(() -> shadowOf(recuperar).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(recuperar).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Se envió una nueva contraseña a " + telefono + "@example.com.", ShadowToast.getTextOfLatestToast());
        // Reads the new password that appears after "(<phone>): " and logs in with it.
        String nueva = Anfitrion.impreso("\\(" + telefono + "\\): (\\S+)");
        assertNotEquals(cliente[1], nueva);
        assertEquals(PrincipalActivity2.class.getName(), Anfitrion.iniciarSesion(telefono, nueva).getComponent().getClassName());
    }
}
