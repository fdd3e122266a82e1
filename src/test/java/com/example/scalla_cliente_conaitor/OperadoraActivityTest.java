/*
 * Tests OperadoraActivity against the backend. The list fills with two operators, the call and
 * WhatsApp buttons start dial and link intents, and the WhatsApp button is hidden where the
 * operator has none. A row is also bound directly through the adapter for an operator whose
 * whatsapp flag is null. The second test takes over the backend's HTTP port with a socket that
 * accepts connections but never replies, so the loading dialog stays up, and checks that
 * destroying the screen dismisses it.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.scalla_cliente_conaitor.clases.Operadora;
import com.example.scalla_cliente_conaitor.clases.OperadoraAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OperadoraActivityTest {

    @Test
    public void operadorasConLlamadaYWhatsappSoloDondeLoTienen() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        OperadoraActivity operadoras = Robolectric.buildActivity(OperadoraActivity.class).setup().get();
        RecyclerView lista = operadoras.findViewById(R.id.rv_trip_history);
        // Rows appear only after the HTTP reply arrives on another thread, so the test polls until
        // exactly two children are laid out.
        Anfitrion.esperarHasta(() -> lista.getChildCount() == 2);

        // The first row is the operator that has WhatsApp and the second is the one without it.
        View norte = lista.getChildAt(0), sur = lista.getChildAt(1);
        assertEquals("Central de taxis Norte", ((TextView) norte.findViewById(R.id.tv_operator_name)).getText().toString());
        assertEquals(View.VISIBLE, norte.findViewById(R.id.btn_whatsapp).getVisibility());
        assertEquals(View.GONE, sur.findViewById(R.id.btn_whatsapp).getVisibility());

        norte.findViewById(R.id.btn_call).performClick();
        Intent llamada = shadowOf(operadoras).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        // The dial URI keeps the number as written, spaces included; the WhatsApp link below uses
        // digits only, with no plus sign.
        assertEquals("tel:+593 99 123 4567", llamada.getData().toString());
        norte.findViewById(R.id.btn_whatsapp).performClick();
        assertEquals("https://wa.me/593991234567", shadowOf(operadoras).getNextStartedActivity().getData().toString());

        // An entry whose whatsapp flag is absent, as the model allows, shows no WhatsApp button.
        OperadoraAdapter adapter = new OperadoraAdapter(List.of(new Operadora(3, "+593 2 222 2222", "Central", null)), operadoras, operadoras);
        // createViewHolder and bindViewHolder are the public RecyclerView.Adapter entry points.
        // They build a row with the list as parent and bind position 0 without attaching the row
        // to any list.
        OperadoraAdapter.OperadoraViewHolder fila = adapter.createViewHolder(lista, 0);
        adapter.bindViewHolder(fila, 0);
        assertEquals(View.GONE, fila.itemView.findViewById(R.id.btn_whatsapp).getVisibility());
    }

    @Test
    public void cerrarLaPantallaMientrasConsultaCierraSuDialogo() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        // Stops the backend so its HTTP port is free for the socket below.
        Backend.detener();
        // A backend that takes the request and does not answer yet.
        try (ServerSocket lento = new ServerSocket(Backend.PUERTO_HTTP, 50, InetAddress.getByName("127.0.0.1"))) {
            ActivityController<OperadoraActivity> pantalla = Robolectric.buildActivity(OperadoraActivity.class).setup();
            Dialog consulta = ShadowDialog.getLatestDialog();
            assertTrue(consulta.isShowing());
            pantalla.pause().stop().destroy();
            assertFalse(consulta.isShowing());
        } finally {
            Backend.iniciar();
        }
        Anfitrion.esperar(500);
    }
}
