/*
 * Robolectric test of TripHistoryActivity against the running Backend. It signs in a new client
 * and creates three requests through the REST API. One request is completed and one cancelled
 * through the control entry. The history is then reopened, and only the two finished trips must
 * appear, in creation order, with their status text, colour, price and plate. A second new client
 * must see the empty layout instead of the list.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripHistoryActivityTest {

    private TripHistoryActivity abrirHistorial() throws Exception {
        String[] cliente = Anfitrion.nuevoCliente();
        Anfitrion.iniciarSesion(cliente[0], cliente[1]);
        return Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
    }

    /**
     * Reads the idcliente that the sign-in stored (0 if none) and posts a request with importe
     * 3.5, returning the idsolicitud the backend assigns.
     */
    private String registrarSolicitud(TripHistoryActivity historial) throws Exception {
        long idcliente = historial.getSharedPreferences("pref_user", Context.MODE_PRIVATE).getLong("idcliente", 0);
        return Anfitrion.post("/api/registrarserviciocliente", "idcliente", String.valueOf(idcliente),
                "dirOrigen", "Plaza Grande", "dirDestino", "La Carolina", "importe", "3.5").get("idsolicitud").getAsString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not yet laid out, so callers must wait
     * for the rows first. The colour is checked through the tint list's default colour.
     */
    private void comprobarFila(RecyclerView lista, int posicion, String estado, int color) {
        TextView vista = lista.findViewHolderForAdapterPosition(posicion).itemView.findViewById(R.id.tv_trip_status);
        assertEquals(estado, vista.getText().toString());
        assertEquals(ContextCompat.getColor(lista.getContext(), color), vista.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void listaLosViajesTerminadosConSuColorYSinViajesMuestraElVacio() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        TripHistoryActivity historial = abrirHistorial();
        String completado = registrarSolicitud(historial);
        // aceptar needs the request to still be in SOLICITADA state and assigns a driver whose
        // plate the test later expects to be PBA-1234. The state changes even if the client has no
        // WebSocket open and the push fails.
        Anfitrion.post("/control/aceptar", "idsolicitud", completado);
        Anfitrion.post("/control/completar", "idsolicitud", completado);
        String cancelado = registrarSolicitud(historial);
        Anfitrion.post("/control/cancelar", "idsolicitud", cancelado);
        // This third request stays SOLICITADA. The history endpoint only returns COMPLETADA or
        // CANCELADA requests, so it must not be listed.
        registrarSolicitud(historial);

        // A new activity is built so that the history is fetched after these requests exist.
        historial = Robolectric.buildActivity(TripHistoryActivity.class).setup().get();
        RecyclerView lista = historial.findViewById(R.id.rv_trip_history);
        // The list fills asynchronously. Waiting for both the adapter count and the laid-out
        // children keeps comprobarFila from getting a null view holder.
        Anfitrion.esperarHasta(() -> lista.getAdapter().getItemCount() == 2 && lista.getChildCount() == 2);
        comprobarFila(lista, 0, "Completada", R.color.status_completed);
        comprobarFila(lista, 1, "Cancelada", R.color.status_cancelled);
        // The backend formats the importe 3.5 with "$%.2f" in Locale.US, giving $3.50.
        assertEquals("$3.50", ((TextView) lista.getChildAt(0).findViewById(R.id.tv_trip_price)).getText().toString());
        assertEquals("PBA-1234", ((TextView) lista.getChildAt(0).findViewById(R.id.tv_car_plate)).getText().toString());

        // A second new client has no requests, so the empty layout must show and the list must be
        // hidden.
        TripHistoryActivity vacio = abrirHistorial();
        View sinViajes = vacio.findViewById(R.id.layout_no_trips);
        Anfitrion.esperarHasta(() -> sinViajes.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, vacio.findViewById(R.id.rv_trip_history).getVisibility());
    }
}
