/*
 * Tests PrincipalActivity2, the ride request screen. abrir logs a client in, sets the device
 * location, builds the screen with the session intent and waits. elegirLugar answers the places
 * search the screen starts. solicitarTaxi and pedirDestino chain these steps into a full request
 * up to the search dialog and the "Solicitud registrada." snackbar. The tests cover the estimated
 * fare, form validation, company voucher fields, and cancelling a search from the dialog, after
 * the screen is rebuilt, and from the driver side through the backend.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.libraries.places.widget.Autocomplete;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrincipalActivity2Test {
    /**
     * Device location, also used as the origin for every search.
     */
    private static final double LAT = -0.2201, LNG = -78.5123;
    private ActivityController<PrincipalActivity2> pantalla;
    private PrincipalActivity2 principal;

    @Before
    public void setUp() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
    }

    /**
     * Services are created and the location is set before the screen is built, then 1500 ms pass
     * before the test goes on.
     */
    private void abrir(String telefono, String contrasena) {
        Intent sesion = Anfitrion.iniciarSesion(telefono, contrasena);
        Anfitrion.crearServicios();
        Anfitrion.ubicar(LAT, LNG);
        pantalla = Robolectric.buildActivity(PrincipalActivity2.class, sesion).setup();
        principal = pantalla.get();
        Anfitrion.esperar(1500);
    }

    private String texto(int id) {
        return ((TextView) principal.findViewById(id)).getText().toString();
    }

    /** Plays the place search screen: the user picks the place at lat, lng. */
    private void elegirLugar(int campo, double lat, double lng) {
        principal.findViewById(campo).performClick();
        Intent busqueda = shadowOf(principal).getNextStartedActivityForResult().intent;
        assertEquals(Autocomplete.ACTION, busqueda.getAction());
        shadowOf(principal).receiveResult(busqueda, Activity.RESULT_OK, new Intent()
                .putExtra(Autocomplete.EXTRA_ADDRESS, "Lugar elegido")
                .putExtra(Autocomplete.EXTRA_LATITUDE, lat).putExtra(Autocomplete.EXTRA_LONGITUDE, lng));
    }

    /**
     * Returns the label of the latest dialog, or null once it is closed; throws
     * NullPointerException if no dialog was ever created.
     */
    private String dialogo() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        return dialogo.isShowing() ? ((TextView) dialogo.findViewById(R.id.labelDialog)).getText().toString() : null;
    }

    /**
     * A new client each time, so no open request from another test affects this one.
     */
    private void solicitarTaxi() throws Exception {
        String[] cliente = Anfitrion.nuevoCliente();
        abrir(cliente[0], cliente[1]);
        elegirLugar(R.id.dirorigen, LAT, LNG);
        pedirDestino();
    }

    /**
     * The destination is about 5.3 km in a straight line from the origin, and the screen must show
     * 3.00 before the request is sent.
     */
    private void pedirDestino() {
        elegirLugar(R.id.dirdestino, -0.1807, -78.4855);
        Anfitrion.esperarHasta(() -> texto(R.id.importe).equals("3.00"));
        principal.findViewById(R.id.btnsolicitar).performClick();
        Anfitrion.esperarHasta(() -> "Buscando unidades...".equals(dialogo()));
        Anfitrion.esperarSnackbar(principal, "Solicitud registrada.");
    }

    @Test
    public void solicitudConOrigenYDestinoBuscadosMuestraElValorYBuscaUnidades() throws Exception {
        solicitarTaxi();
        // The fields show addresses for the chosen coordinates, not the "Lugar elegido" text the
        // search result carried.
        assertEquals("Plaza Grande, García Moreno y Chile, Quito", texto(R.id.dirorigen));
        assertEquals("Parque La Carolina, Av. de los Shyris, Quito", texto(R.id.dirdestino));
    }

    @Test
    public void valorEstimadoPorTramosConMinimo() throws Exception {
        abrir("0991112233", "ana12345");
        elegirLugar(R.id.dirorigen, LAT, LNG);
        // Each row is latitude, longitude and expected fare. The straight-line distances from the
        // origin are about 1 km, 8 km and 20 km; for example, 0.009 degrees of latitude times
        // 111.3 km per degree is about 1.0 km.
        double[][] destinos = {{-0.2111, LNG, 2.50}, {-0.1481, LNG, 4.50}, {-0.1292, -78.3575, 10.00}};
        for (double[] destino : destinos) {
            elegirLugar(R.id.dirdestino, destino[0], destino[1]);
            // Locale.US keeps the decimal point, so 2.5 becomes "2.50" under any default locale.
            String esperado = String.format(java.util.Locale.US, "%.2f", destino[2]);
            Anfitrion.esperarHasta(() -> texto(R.id.importe).equals(esperado));
        }
    }

    @Test
    public void formularioIncompletoEsRechazado() {
        abrir("0991112233", "ana12345");
        // This client's screen hides the voucher button; the company client in the voucher test
        // has it.
        assertEquals(View.GONE, principal.findViewById(R.id.btnVoucher).getVisibility());
        principal.findViewById(R.id.btnsolicitar).performClick();
        Anfitrion.esperarSnackbar(principal, "La dirección de origen es obligatoria.");
        ((EditText) principal.findViewById(R.id.dirorigen)).setText("Plaza Grande");
        principal.findViewById(R.id.btnsolicitar).performClick();
        Anfitrion.esperarSnackbar(principal, "La dirección de destino es obligatoria.");
    }

    @Test
    public void voucherDeEmpresaPideMotivoYOrdenDeTrabajo() {
        abrir("0992223344", "luis12345");
        // This client belongs to a company, so the voucher button works. Choosing it shows the
        // reason and work order fields, and the request is refused while either is empty.
        assertEquals("Andina Logística", texto(R.id.lblempresa));
        assertEquals(View.GONE, principal.findViewById(R.id.lblMotivo).getVisibility());
        principal.findViewById(R.id.btnVoucher).performClick();
        assertEquals(View.VISIBLE, principal.findViewById(R.id.lblMotivo).getVisibility());
        assertEquals(View.VISIBLE, principal.findViewById(R.id.lblot).getVisibility());

        ((EditText) principal.findViewById(R.id.dirorigen)).setText("Plaza Grande");
        ((EditText) principal.findViewById(R.id.dirdestino)).setText("La Carolina");
        principal.findViewById(R.id.btnsolicitar).performClick();
        Anfitrion.esperarSnackbar(principal, "El motivo es obligatorio.");
        ((EditText) principal.findViewById(R.id.inputmotivo)).setText("Reunión con cliente");
        principal.findViewById(R.id.btnsolicitar).performClick();
        Anfitrion.esperarSnackbar(principal, "La orden de trabajo es obligatoria.");

        // Going back to the taximeter hides the voucher fields again.
        principal.findViewById(R.id.btnTaximetro).performClick();
        assertEquals(View.GONE, principal.findViewById(R.id.lblMotivo).getVisibility());
    }

    @Test
    public void cancelarYReanudarLaBusquedaPorElSocket() throws Exception {
        solicitarTaxi();
        Dialog busqueda = ShadowDialog.getLatestDialog();
        // The search dialog's action button cancels the request. After the snackbar, the
        // destination is cleared and the fare returns to 0.00.
        busqueda.findViewById(R.id.btnDialogAction).performClick();
        Anfitrion.esperarHasta(() -> !busqueda.isShowing());
        Anfitrion.esperarSnackbar(principal, "Su solicitud ha sido cancelada con éxito.");
        assertEquals("", texto(R.id.dirdestino));
        assertEquals("0.00", texto(R.id.importe));

        // Asked again, then the app starts anew: the open request brings the search back, and
        // its cancel button cancels that request.
        pedirDestino();
        // The original launch intent is kept so the rebuilt screen starts as a new launch with the
        // same session.
        Intent inicio = principal.getIntent();
        pantalla.pause().stop().destroy();
        principal = Robolectric.buildActivity(PrincipalActivity2.class, inicio).setup().get();
        // The restored search uses the text "Buscando una unidad...", unlike "Buscando
        // unidades..." after a new request, so this wait proves the dialog came from the open
        // request.
        Anfitrion.esperarHasta(() -> "Buscando una unidad...".equals(dialogo()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogAction).performClick();
        Anfitrion.esperarHasta(() -> dialogo() == null);
        Anfitrion.esperarSnackbar(principal, "Su solicitud ha sido cancelada con éxito.");

        // Asked once more, the driver side cancelling it closes the search.
        elegirLugar(R.id.dirorigen, LAT, LNG);
        pedirDestino();
        // Reads the private IdSolicitud field by reflection to cancel that request through the
        // backend's control endpoint.
        Integer id = ReflectionHelpers.getField(principal, "IdSolicitud");
        Anfitrion.post("/control/cancelar", "idsolicitud", String.valueOf(id));
        Anfitrion.esperarHasta(() -> dialogo() == null);
        assertEquals("", texto(R.id.dirdestino));
        assertEquals("0.00", texto(R.id.importe));
    }
}
