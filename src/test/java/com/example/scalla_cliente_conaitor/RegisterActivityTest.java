/*
 * Tests RegisterActivity. A test fills the form, requests and enters the validation code, takes
 * the front and back ID photos, accepts the terms and presses register, which itself opens a photo
 * capture. capturar plays both the screen the register screen starts and the camera that screen
 * asks for, and returns each result in turn. Further tests cover a photo taken after the camera
 * permission is granted, and rejection of an empty phone, a badly formatted phone or an already
 * registered phone.
 */
package com.example.scalla_cliente_conaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.scalla_cliente_conaitor.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Image bytes written into the camera's output file as the captured photo.
     */
    private static final byte[] FOTO = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);
    private RegisterActivity registro;

    @Before
    public void setUp() throws Exception {
        Anfitrion.prepararDispositivo();
        Anfitrion.iniciarBackend();
        registro = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void escribir(int id, String texto) {
        ((EditText) registro.findViewById(id)).setText(texto);
    }

    /**
     * Enters the phone, asks for a code, waits for the toast, then types the six digits read after
     * "para <phone>: ".
     */
    private void pedirCodigo(String telefono) {
        escribir(R.id.numerotelefono, telefono);
        registro.findViewById(R.id.get_validation_code).performClick();
        Anfitrion.esperarHasta(() -> "Hemos enviado un código de validación al número de teléfono registrado"
                .equals(ShadowToast.getTextOfLatestToast()));
        escribir(R.id.validation_code, Anfitrion.impreso("para " + telefono + ": (\\d{6})"));
    }

    /**
     * Plays the activity manager and the camera app: the screen the button opens asks the camera
     * app for a photo, the camera writes it to the given file, and the result goes back.
     */
    private void fotografiar(int boton) throws Exception {
        registro.findViewById(boton).performClick();
        capturar();
    }

    /**
     * The register screen starts an intermediate screen for a result, and that screen starts the
     * camera for a result. capturar returns the camera result to the intermediate screen, then
     * that screen's result code and intent to the register screen.
     */
    private void capturar() throws Exception {
        ShadowActivity.IntentForResult pedido = shadowOf(registro).getNextStartedActivityForResult();
        Activity pantalla = Robolectric.buildActivity(Class.forName(pedido.intent.getComponent().getClassName())
                .asSubclass(Activity.class), pedido.intent).setup().get();
        ShadowActivity.IntentForResult captura = shadowOf(pantalla).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.intent.getAction());
        // The output Uri from EXTRA_OUTPUT is where the image is written through the content
        // resolver, as a camera app would write it.
        Uri destino = captura.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream salida = pantalla.getContentResolver().openOutputStream(destino)) {
            salida.write(FOTO);
        }
        shadowOf(pantalla).receiveResult(captura.intent, Activity.RESULT_OK, null);
        // The intermediate screen must finish after the camera result; its result is then sent
        // back to the register screen.
        assertTrue(pantalla.isFinishing());
        shadowOf(registro).receiveResult(pedido.intent, shadowOf(pantalla).getResultCode(), shadowOf(pantalla).getResultIntent());
        // Clears the queue so the next capture only sees its own request.
        shadowOf(registro).clearNextStartedActivities();
    }

    /**
     * Register is enabled only once the terms checkbox is ticked by accepting the terms dialog.
     * Pressing register starts one more capture, handled like the two ID photos.
     */
    private void registrar(String telefono, String cedula) throws Exception {
        escribir(R.id.numero_cedula, cedula);
        escribir(R.id.nombresapellidos, "Marta Salazar");
        escribir(R.id.email, telefono + "@example.com");
        pedirCodigo(telefono);
        fotografiar(R.id.card_foto_anverso);
        fotografiar(R.id.card_foto_reverso);
        registro.findViewById(R.id.tv_terms_conditions).performClick();
        Dialog terminos = ShadowDialog.getLatestDialog();
        terminos.findViewById(R.id.btn_accept_terms).performClick();
        assertTrue(((CheckBox) registro.findViewById(R.id.checkbox_terms)).isChecked());
        assertTrue(registro.findViewById(R.id.btnRegistrar).isEnabled());
        fotografiar(R.id.btnRegistrar);
    }

    @Test
    public void registroConFotosYSelfiePermiteIngresarConLaContrasenaEnviada() throws Exception {
        // A random 10-digit phone: nextInt returning 42 gives "0990000042", and the ID number
        // becomes "17" plus "90000042", that is "1790000042".
        String telefono = String.format("099%07d", new Random().nextInt(10_000_000));
        registrar(telefono, "17" + telefono.substring(2));
        Anfitrion.esperarHasta(() -> shadowOf(registro).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(registro).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Registro exitoso. Su contraseña fue enviada a " + telefono + "@example.com.", ShadowToast.getTextOfLatestToast());

        String contrasena = Anfitrion.impreso("\\(" + telefono + "\\): (\\S+)");
        assertEquals(PrincipalActivity2.class.getName(),
                Anfitrion.iniciarSesion(telefono, contrasena).getComponent().getClassName());
    }

    @Test
    public void laFotoTomadaTrasConcederElPermisoDeCamaraSeGuarda() throws Exception {
        // Denying the camera first makes the click request the permission instead of opening the
        // camera. The test then grants it and calls onRequestPermissionsResult itself with the
        // request's code.
        shadowOf(registro.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        registro.findViewById(R.id.card_foto_anverso).performClick();
        ShadowActivity.PermissionsRequest permiso = shadowOf(registro).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, permiso.requestedPermissions[0]);
        shadowOf(registro.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        registro.onRequestPermissionsResult(permiso.requestCode, permiso.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        capturar();
        assertEquals("✓ Anverso capturado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void telefonoVacioInvalidoOYaRegistradoEsRechazado() throws Exception {
        // An empty phone is rejected at once with a toast. The 12345 phone gets a snackbar, which
        // esperarSnackbar waits for.
        registro.findViewById(R.id.get_validation_code).performClick();
        assertEquals("Debe registrar un número de teléfono", ShadowToast.getTextOfLatestToast());
        escribir(R.id.numerotelefono, "12345");
        registro.findViewById(R.id.get_validation_code).performClick();
        Anfitrion.esperarSnackbar(registro, "El formato del número de teléfono es inválido, debe escribirlo sin el código del país.");

        // 0991112233 already belongs to a client, so the whole registration runs and the backend
        // refuses it by phone number.
        registrar("0991112233", "1799999999");
        Anfitrion.esperarHasta(() -> "Ya existe un cliente registrado con el teléfono 0991112233."
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
