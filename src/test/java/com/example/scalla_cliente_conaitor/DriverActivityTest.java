/*
 * Robolectric tests that drive whole trips from the client's side. Each test registers a request
 * on the backend as the logged-in client and moves it through driver actions posted to /control/
 * routes. It then checks what DriverActivity shows and which screen it returns to. setUp readies
 * the device, creates a fresh client and logs in through the login screen, and only then creates
 * the bound services. The helpers build the main screen from the login's Intent, follow it into
 * the driver screen and read the trip history back from the backend.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriverActivityTest {
    /**
     * The Intent the login started the main screen with; each test builds PrincipalActivity2 from
     * it.
     */
    private Intent sesion;
    /**
     * Read from pref_user after the login; it stays "0" if the login stored nothing.
     */
    private String idcliente;
    private DriverActivity conductor;

    @Before
    public void setUp() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        String[] cliente = Anfitrion.nuevoCliente();
        sesion = Anfitrion.iniciarSesion(cliente[0], cliente[1]);
        idcliente = String.valueOf(RuntimeEnvironment.getApplication()
                .getSharedPreferences("pref_user", Context.MODE_PRIVATE).getLong("idcliente", 0));
        Anfitrion.crearServicios();
    }

    private String registrarSolicitud() throws Exception {
        // Registers a request for this client with a fixed pickup point and an importe of 3; the
        // returned idsolicitud keys every later control call.
        return Anfitrion.post("/api/registrarserviciocliente", "idcliente", idcliente, "latitud", "-0.2201",
                "longitud", "-78.5123", "dirOrigen", "Plaza Grande", "dirDestino", "La Carolina", "importe", "3",
                "tipoVoucher", "Efectivo").get("idsolicitud").getAsString();
    }

    private String control(String accion, String id, String... mas) throws Exception {
        // Prefixes the pair idsolicitud, id to the extra key/value pairs. For example,
        // control("importe", id, "importe", "5.5") posts {idsolicitud: id, importe: "5.5"} to
        // /control/importe and returns the reply's message.
        String[] valores = new String[mas.length + 2];
        valores[0] = "idsolicitud";
        valores[1] = id;
        System.arraycopy(mas, 0, valores, 2, mas.length);
        return Anfitrion.post("/control/" + accion, valores).get("message").getAsString();
    }

    /** The main screen opens the driver screen for a request past "requested"; that screen opens. */
    private void abrirConductor(Activity principal) {
        Anfitrion.esperarHasta(() -> shadowOf(principal).peekNextStartedActivity() != null);
        Intent siguiente = shadowOf(principal).getNextStartedActivity();
        assertEquals(DriverActivity.class.getName(), siguiente.getComponent().getClassName());
        conductor = Robolectric.buildActivity(DriverActivity.class, siguiente).setup().get();
        Anfitrion.esperar(1500);
        // Screens left open by an earlier trip hear the same events; what they start is not this trip's.
        shadowOf(principal).clearNextStartedActivities();
    }

    private void esperarTexto(int id, String texto) {
        // Polls until the view shows exactly this text or 15 s pass; the control POST returning
        // does not mean the screen has updated yet.
        Anfitrion.esperarHasta(() -> texto.equals(((TextView) conductor.findViewById(id)).getText().toString()));
    }

    private void esperarVueltaAPrincipal(String mensaje) {
        Anfitrion.esperarHasta(() -> shadowOf(conductor).peekNextStartedActivity() != null);
        // Checks both that the driver screen started the main screen and which Toast it showed
        // last.
        assertEquals(PrincipalActivity2.class.getName(), shadowOf(conductor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(mensaje, ShadowToast.getTextOfLatestToast());
    }

    private String historial() throws Exception {
        // data is taken as a string, so the tests search its JSON text with contains.
        return Anfitrion.post("/api/cliente/obtenerhistorialviajes", "idcliente", idcliente).get("data").getAsString();
    }

    @Test
    public void viajeDesdeLaAceptacionHastaLaCalificacion() throws Exception {
        String id = registrarSolicitud();
        // Unlike the other tests, the main screen is open before the acceptance, so the change has
        // to reach it while it runs.
        Activity principal = Robolectric.buildActivity(PrincipalActivity2.class, sesion).setup().get();
        Anfitrion.esperar(1500);
        control("aceptar", id);
        abrirConductor(principal);
        esperarTexto(R.id.tv_driver_name, "Carlos Andrade");
        esperarTexto(R.id.tv_car_brand, "Vehículo: Hyundai Accent");
        esperarTexto(R.id.tv_car_model, "Color: Amarillo");
        esperarTexto(R.id.tv_car_plate, "Placa: PBA-1234");
        esperarTexto(R.id.tv_importe, "Valor: $3.00");
        esperarTexto(R.id.tv_status, "Estado: Aceptada");

        control("posicion", id, "latitud", "-0.2101", "longitud", "-78.5023");
        // The driver is placed 0.01 degrees north and east of the pickup; these two texts pin how
        // the screen reports that gap.
        esperarTexto(R.id.tv_distance, "Distancia a su ubicación: 1.6 km");
        esperarTexto(R.id.tv_estimated_time, "Tiempo estimado: 3 min");
        control("llegue", id);
        esperarTexto(R.id.tv_status, "Estado: Su unidad llegó al punto de encuentro");
        control("iniciar", id);
        esperarTexto(R.id.tv_status, "Estado: Viaje en curso");
        // Once the trip is under way, the cancel button is hidden.
        assertEquals(View.GONE, conductor.findViewById(R.id.btn_cancel).getVisibility());
        control("importe", id, "importe", "5.5");
        // The new amount "5.5" is shown with two decimals, as the initial "3" was.
        esperarTexto(R.id.tv_importe, "Valor: $5.50");

        control("completar", id);
        // Waits for a dialog that has the star views, so an earlier dialog that is still the
        // latest does not count.
        Anfitrion.esperarHasta(() -> ShadowDialog.getLatestDialog().findViewById(R.id.star_4) != null);
        Dialog calificacion = ShadowDialog.getLatestDialog();
        assertEquals("$5.50", ((TextView) calificacion.findViewById(R.id.tv_fare_amount)).getText().toString());
        calificacion.findViewById(R.id.star_4).performClick();
        ((EditText) calificacion.findViewById(R.id.et_comentarios)).setText("Muy amable");
        calificacion.findViewById(R.id.btn_calificar).performClick();
        esperarVueltaAPrincipal("¡Gracias por calificar a su conductor!");
        // The history may not show the rating yet when the screen returns, so it is polled; a
        // failed request counts as not yet and the loop tries again.
        Anfitrion.esperarHasta(() -> {
            try {
                return historial().contains("\"driver_rating\":\"4 / 5\"");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void calificarSinEstrellasEsRechazadoYCerrarNoCalifica() throws Exception {
        String id = registrarSolicitud();
        control("aceptar", id);
        abrirConductor(Robolectric.buildActivity(PrincipalActivity2.class, sesion).setup().get());
        // Goes from accepted straight to started, with no llegue step.
        control("iniciar", id);
        control("completar", id);
        Anfitrion.esperarHasta(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_calificar) != null);
        Dialog calificacion = ShadowDialog.getLatestDialog();
        calificacion.findViewById(R.id.btn_calificar).performClick();
        assertEquals("Seleccione de 1 a 5 estrellas para calificar.", ShadowToast.getTextOfLatestToast());
        assertTrue(calificacion.isShowing());

        calificacion.findViewById(R.id.btn_cerrar).performClick();
        esperarVueltaAPrincipal("Viaje finalizado.");
        assertTrue(historial().contains("\"driver_rating\":\"Sin calificar\""));
    }

    @Test
    public void laCancelacionDelClienteODelConductorVuelveAPrincipal() throws Exception {
        String propia = registrarSolicitud();
        control("aceptar", propia);
        abrirConductor(Robolectric.buildActivity(PrincipalActivity2.class, sesion).setup().get());
        // Client-side cancel: the progress dialog shows first, then the return to the main screen.
        conductor.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Cancelando la solicitud…",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.labelDialog)).getText().toString());
        esperarVueltaAPrincipal("Su solicitud ha sido cancelada con éxito.");

        // A second request in the same test, this time cancelled by the driver.
        String delConductor = registrarSolicitud();
        control("aceptar", delConductor);
        abrirConductor(Robolectric.buildActivity(PrincipalActivity2.class, sesion).setup().get());
        control("cancelar", delConductor);
        esperarVueltaAPrincipal("El conductor canceló la solicitud.");
        assertTrue(historial().contains("Cancelada"));
    }
}
