/*
 * Tests PerfilActivity for a newly registered, logged-in client. setUp creates the services and
 * builds the screen, keeping the controller so a test can drive its lifecycle. The tests check the
 * fields filled from the stored session, each validation message of the update form, and a
 * successful update whose new password works on a later login. They also check that destroying the
 * screen unbinds the one service connection it bound.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PerfilActivityTest {
    /**
     * Phone number at index 0 and password at index 1, as returned for the new client.
     */
    private String[] cliente;
    private ActivityController<PerfilActivity> pantalla;
    private PerfilActivity perfil;

    @Before
    public void setUp() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        cliente = Anfitrion.nuevoCliente();
        Anfitrion.iniciarSesion(cliente[0], cliente[1]);
        Anfitrion.crearServicios();
        pantalla = Robolectric.buildActivity(PerfilActivity.class).setup();
        perfil = pantalla.get();
    }

    private String texto(int id) {
        return ((TextView) perfil.findViewById(id)).getText().toString();
    }

    /**
     * Fills all four fields, presses update, and waits for a snackbar with the expected message.
     */
    private void actualizar(String nombres, String email, String contrasena, String confirmacion, String mensaje) {
        ((EditText) perfil.findViewById(R.id.nombresapellidos)).setText(nombres);
        ((EditText) perfil.findViewById(R.id.email)).setText(email);
        ((EditText) perfil.findViewById(R.id.contrasena)).setText(contrasena);
        ((EditText) perfil.findViewById(R.id.confirmarcontrasena)).setText(confirmacion);
        perfil.findViewById(R.id.btn_update).performClick();
        Anfitrion.esperarSnackbar(perfil, mensaje);
    }

    @Test
    public void muestraLosDatosGuardadosYLaActualizacionLlegaAlBackend() {
        assertEquals("Cliente " + cliente[0], texto(R.id.perfil_username));
        assertEquals(cliente[0], texto(R.id.perfil_phone_readonly));
        assertEquals(cliente[0] + "@example.com", texto(R.id.email));
        assertTrue(texto(R.id.fecharegistro).startsWith("Miembro desde "));

        actualizar("Nuevo Nombre", "nuevo@example.com", "clave123", "clave123", "Datos actualizados correctamente.");
        assertEquals(PrincipalActivity2.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
        // Logging in again with the new password must reach PrincipalActivity2, which shows the
        // change was stored by the backend.
        assertEquals(PrincipalActivity2.class.getName(),
                Anfitrion.iniciarSesion(cliente[0], "clave123").getComponent().getClassName());
    }

    @Test
    public void rechazaNombreOCorreoVaciosYContrasenasQueNoSirven() {
        // Each call breaks exactly one rule, in the order the checks expect: empty name, empty
        // email, password without confirmation, confirmation without password, mismatch, and a
        // five-character password under the six minimum. Blank password and confirmation are
        // accepted as no change in the other calls.
        actualizar("", "a@example.com", "", "", "Ingrese sus nombres y apellidos.");
        actualizar("Ana", "", "", "", "Ingrese su correo electrónico.");
        actualizar("Ana", "a@example.com", "clave123", "", "Confirme la contraseña.");
        actualizar("Ana", "a@example.com", "", "clave123", "Ingrese la contraseña.");
        actualizar("Ana", "a@example.com", "clave123", "clave124", "Las contraseñas no coinciden.");
        actualizar("Ana", "a@example.com", "cla12", "cla12", "La contraseña debe tener al menos 6 caracteres");
    }

    @Test
    public void alCerrarLaPantallaSeDesvinculaDelSocket() {
        // A copy of the connections bound during setup is taken first; exactly one must exist.
        // After destroy, the unbound list must equal this copy.
        List<ServiceConnection> vinculadas = new ArrayList<>(shadowOf(perfil.getApplication()).getBoundServiceConnections());
        assertEquals(1, vinculadas.size());
        pantalla.pause().stop().destroy();
        assertEquals(vinculadas, shadowOf(perfil.getApplication()).getUnboundServiceConnections());
    }
}
