/*
 * Robolectric test of TerminosActivity's WebView. Robolectric's WebView renders nothing, so the
 * test drives the view's WebViewClient by hand. It loads first against the running backend, then
 * with the backend stopped to bring up the error panel, and finally through the retry button. It
 * checks which URL was last loaded and which views are visible at each step.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.URL;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TerminosActivityTest {

    /**
     * Plays the WebView engine: fetches the page and reports it loaded, or the error it met and
     * then the load's end, as the engine does after an error too.
     */
    private static void cargar(WebView web, String url) {
        WebViewClient cliente = shadowOf(web).getWebViewClient();
        cliente.onPageStarted(web, url, null);
        try {
            // The page is fetched on the test thread. An IOException, such as a refused connection
            // while the backend is stopped, takes the error path, which passes the description the
            // test later expects in the message view.
            assertTrue(new String(new URL(url).openStream().readAllBytes()).contains("Términos y condiciones"));
            cliente.onPageFinished(web, url);
        } catch (IOException e) {
            cliente.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
            cliente.onPageFinished(web, url);
        }
    }

    @Test
    public void muestraLaPaginaYSinBackendElErrorConReintento() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        TerminosActivity terminos = Robolectric.buildActivity(TerminosActivity.class).setup().get();
        WebView web = terminos.findViewById(R.id.main_webview);
        ShadowWebView motor = shadowOf(web);
        String url = terminos.getString(R.string.urlTerminos);
        // setup() has already made the activity load the terms URL; the shadow only records that
        // call.
        assertEquals(url, motor.getLastLoadedUrl());
        cargar(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());

        // With the backend down, the fetch in cargar fails. The finally block restarts the backend
        // even if an assertion fails, so later tests find it listening with its in-memory data
        // kept.
        Backend.detener();
        try {
            web.reload();
            cargar(web, url);
        } finally {
            Backend.iniciar();
        }
        assertEquals(View.VISIBLE, terminos.findViewById(R.id.error_web_layout).getVisibility());
        // The activity shows "Error: " followed by the description given to onReceivedError.
        assertEquals("Error: net::ERR_CONNECTION_REFUSED", ((TextView) terminos.findViewById(R.id.tv_error_web_message)).getText().toString());

        // Loading about:blank first means the next assertion proves that the retry button itself
        // reloaded the terms URL, not that the URL was left over from before.
        web.loadUrl("about:blank");
        terminos.findViewById(R.id.btn_retry_web).performClick();
        assertEquals(url, motor.getLastLoadedUrl());
        cargar(web, url);
        assertEquals(View.GONE, terminos.findViewById(R.id.error_web_layout).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
