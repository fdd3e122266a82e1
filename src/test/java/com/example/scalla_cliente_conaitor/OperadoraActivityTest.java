package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperadoraActivityTest {

    @Test
    public void operadorasConLlamadaYWhatsappSoloDondeLoTienen() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        OperadoraActivity operadoras = Robolectric.buildActivity(OperadoraActivity.class).setup().get();
        RecyclerView lista = operadoras.findViewById(R.id.rv_trip_history);
        Anfitrion.esperarHasta(() -> lista.getChildCount() == 2);

        View norte = lista.getChildAt(0), sur = lista.getChildAt(1);
        assertEquals("Central de taxis Norte", ((TextView) norte.findViewById(R.id.tv_operator_name)).getText().toString());
        assertEquals(View.VISIBLE, norte.findViewById(R.id.btn_whatsapp).getVisibility());
        assertEquals(View.GONE, sur.findViewById(R.id.btn_whatsapp).getVisibility());

        norte.findViewById(R.id.btn_call).performClick();
        Intent llamada = shadowOf(operadoras).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals("tel:+593 99 123 4567", llamada.getData().toString());
        norte.findViewById(R.id.btn_whatsapp).performClick();
        assertEquals("https://wa.me/593991234567", shadowOf(operadoras).getNextStartedActivity().getData().toString());
    }
}
