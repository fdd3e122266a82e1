/*
 * Runs the app in Robolectric from SplashActivity and follows each activity a screen starts until
 * a screen starts none. Before that it prepares the device and backend through Anfitrion,
 * optionally logs in with the usuario and contrasena system properties, and creates the services.
 * It then prints the visible texts of the last screen and of any dialog still showing. Finally it
 * lays out that screen's decor view at 1080 by 1920 and writes the drawing to target/pantalla.png.
 */
package com.example.scalla_cliente_conaitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Start command (see README): starts the stand-in backend from stubs/ and runs the app in
 * Robolectric from its launcher activity, following
 * the activities it starts, then prints the visible texts of the screen it reaches and saves that
 * screen as target/pantalla.png. With -Dusuario=... -Dcontrasena=... an earlier run logs in first
 * and leaves its session stored, as "Salir" does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        // Only usuario decides whether to log in; contrasena is passed exactly as read, so it may
        // be null.
        if (System.getProperty("usuario") != null) {
            Anfitrion.iniciarSesion(System.getProperty("usuario"), System.getProperty("contrasena"));
        }
        Anfitrion.crearServicios();

        Activity pantalla = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent siguiente;
        // getNextStartedActivity removes the intent it returns, so the loop stops at the first
        // screen that starts nothing. Each intent's component class is loaded and built with that
        // same intent, so extras reach the new screen as they would on a device.
        while ((siguiente = shadowOf(pantalla).getNextStartedActivity()) != null) {
            Anfitrion.esperar(1500);
            pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName())
                    .asSubclass(Activity.class), siguiente).setup().get();
        }
        // Waits 3000 ms after the last screen is built, before its texts are read and drawn.
        Anfitrion.esperar(3000);

        View raiz = pantalla.getWindow().getDecorView();
        System.out.println("== " + pantalla.getClass().getSimpleName());
        imprimirTextos(raiz);
        // getLatestDialog can return a dialog that was already dismissed, so isShowing keeps
        // closed dialogs out of the output.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            System.out.println("== diálogo");
            imprimirTextos(dialogo.getWindow().getDecorView());
        }
        // Views that were never laid out have zero size, so the decor view is measured and laid
        // out at exactly the bitmap's 1080 by 1920 before it is drawn.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, 1080, 1920);
        Bitmap imagen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        // FileOutputStream throws FileNotFoundException if the target directory does not exist;
        // try-with-resources closes the stream even when compress fails.
        try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }

    /**
     * Depth-first walk over the view tree. isShown is false when the view or any ancestor is not
     * visible, so hidden subtrees are skipped whole. EditText and Button extend TextView, so field
     * contents and button labels print too. An empty field shows its hint in brackets: an empty
     * field with hint Correo prints [Correo].
     */
    private static void imprimirTextos(View vista) {
        if (!vista.isShown()) {
            return;
        }
        if (vista instanceof TextView) {
            TextView texto = (TextView) vista;
            if (texto.length() > 0) {
                System.out.println(texto.getText());
            } else if (texto.getHint() != null) {
                System.out.println("[" + texto.getHint() + "]");
            }
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimirTextos(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
