/*
 * Registration screen that collects a customer's name, ID number, phone, email and SMS validation
 * code, plus front and back photos of the ID card and a face capture, and submits them all through
 * ApiService. Each card tap asks for camera permission if needed, then opens
 * CameraOverlayActivity; the register button, enabled only once the terms are accepted, opens
 * FaceVerificationActivity once both ID photos exist. onActivityResult routes each returned file
 * path by request code to a handler that shows a preview and re-saves the image as a JPEG in the
 * cache dir. Saving the face image triggers RegistrarCliente, which validates the fields, turns
 * the three saved images into base64 data URIs and goes to the login screen on success. The URI
 * and bitmap fields are the state shared between these steps: null means that capture is missing.
 */
package com.example.scalla_cliente_conaitor;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.example.scalla_cliente_conaitor.clases.ApiService;
import com.example.scalla_cliente_conaitor.clases.CodigoValidacionRequest;
import com.example.scalla_cliente_conaitor.clases.CodigoValidacionResponse;
import com.example.scalla_cliente_conaitor.clases.FaceComparisonUtil;
import com.example.scalla_cliente_conaitor.interfaces.ScallaApi;
import com.example.scalla_cliente_conaitor.ui.login.LoginActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Single screen whose results all come back through onActivityResult, so the request-code
 * constants below decide which handler receives each returned image.
 */
public class RegisterActivity extends AppCompatActivity {
    /**
     * CODIGO_ANVERSO and CODIGO_REVERSO serve as the activity request code and also as the value
     * stored in codigoFotoSolicitado. They must stay distinct from each other and from
     * CODIGO_FACE_VERIFICATION, because onActivityResult reads "face_image_uri" only for 102 and
     * "image_uri" for every other code.
     */
    private static final int CODIGO_ANVERSO = 100;
    private static final int CODIGO_REVERSO = 101;
    /**
     * Permission request code, checked only in onRequestPermissionsResult; it never reaches
     * onActivityResult.
     */
    private static final int PERMISO_CAMARA = 200;
    private static final int CODIGO_FACE_VERIFICATION = 102;

    private CheckBox checkboxTerms;
    private Button btnRegistrar;
    private CardView card_foto_anverso, card_foto_reverso ;
    private ImageView img_preview_anverso, img_preview_reverso;
    /**
     * Form inputs read as text by the validation-code listener and by RegistrarCliente; an empty
     * field makes RegistrarCliente stop with a toast.
     */
    private TextInputEditText nombresapellidos, numero_cedula, numerotelefono, email,  validation_code ;
    private CountryCodePicker countryCodePicker;

    /**
     * Filled from a string resource in onCreate and loaded into the terms WebView.
     */
    private String TERMS_URL = "";
    /**
     * Assigned in onCreate after the listeners are attached; only click handlers use it, so it is
     * set before any parse runs.
     */
    PhoneNumberUtil phoneUtil;
    /**
     * Created once in onCreate and reused by MostrarProgressDialog and mostrarDialogComparacion,
     * which each set their own layout and label before showing it.
     */
    private Dialog loadingDialog;
    /**
     * Holds the activity itself; RegistrarCliente uses it as the context for its error toasts.
     */
    Context contextoActividad;

    // Rutas de imágenes
    private Uri imagenAnverso = null;
    /**
     * Each URI points to a JPEG that guardarImagen wrote to the cache dir. The front and back URIs
     * must both be non-null before face verification can start.
     */
    private Uri imagenReverso = null;
    /**
     * Set only after a face capture is saved; RegistrarCliente encodes it as the third image.
     */
    private Uri imagenRostro = null;
    /**
     * Photo code waiting on a permission prompt; -1 means none is pending.
     */
    private int codigoFotoSolicitado = -1;

    // Bitmaps para comparación
    private Bitmap bitmapAnverso = null;
    /**
     * Decoded images kept for FaceComparisonUtil, which compares the ID front against the selfie.
     */
    private Bitmap bitmapSelfie = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ControlBarraTop();

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_register);
        contextoActividad = this;

        nombresapellidos = findViewById(R.id.nombresapellidos);
        numero_cedula = findViewById(R.id.numero_cedula);
        numerotelefono = findViewById(R.id.numerotelefono);
        email = findViewById(R.id.email);
        validation_code = findViewById(R.id.validation_code);

        TERMS_URL = getString(R.string.urlTerminos);

        ImageButton btnBack = findViewById(R.id.btn_back);
        checkboxTerms = findViewById(R.id.checkbox_terms);
        TextView tvTermsConditions = findViewById(R.id.tv_terms_conditions);
        Button get_validation_code = findViewById(R.id.get_validation_code) ;
        btnRegistrar = findViewById(R.id.btnRegistrar);

        card_foto_anverso = findViewById(R.id.card_foto_anverso);
        card_foto_reverso = findViewById(R.id.card_foto_reverso);
        img_preview_anverso = findViewById(R.id.img_preview_anverso);
        img_preview_reverso = findViewById(R.id.img_preview_reverso);

        // Needs the two card views found just above; called earlier, the listener setup would
        // dereference null fields.
        configurarListeners();

        // Initially disable register button
        updateRegisterButtonState(false);

        phoneUtil = PhoneNumberUtil.getInstance();
        countryCodePicker = findViewById(R.id.ccp);
        numerotelefono = findViewById(R.id.numerotelefono);
        // The dialog is only built here; its content is set each time it is shown.
        loadingDialog = new Dialog(this);

        // Only logs the change. The chosen region is read again on each phone parse, so switching
        // country affects the next validation.
        countryCodePicker.setOnCountryChangeListener(() -> {
            String selectedCountry = countryCodePicker.getSelectedCountryName();
            String countryCode = countryCodePicker.getSelectedCountryCode();
            Log.d("Country Selected", "Country: " + selectedCountry + ", Code: " + countryCode);
        });

        // A previous selfie is discarded on every press, so each registration attempt requires a
        // fresh face capture even when the ID photos are kept.
        btnRegistrar.setOnClickListener(v -> {
            imagenRostro = null;
            bitmapSelfie = null;
            if (validarEntradasFaciales()) {
                // Todo listo, iniciar verificación facial
                abrirVerificacionFacial();

            } else {
                Toast.makeText(this,
                        "Debe cargar las fotos de la cédula para realizar la verificación facial.",
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Obtener el código de validación
        get_validation_code.setOnClickListener(v -> {
            // parse throws when the text cannot be read as a number for the region. That and the
            // invalid-format exception below both end in the catch, which shows the message in a
            // Snackbar.
            try {
                // Clears the field so a code from an earlier request is not submitted with the new
                // one.
                validation_code.setText("");

                boolean validate = true;
                String movil  = Objects.requireNonNull(numerotelefono.getText()).toString();

                if (movil.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Debe registrar un número de teléfono",Toast.LENGTH_SHORT).show();
                    validate = false;
                }

                if (validate){
                    // Country picked in the picker, used as the default region; the user types the
                    // number without the country prefix.
                    String isoCode = countryCodePicker.getSelectedCountryNameCode();
                    Phonenumber.PhoneNumber numberProto = phoneUtil.parse(movil, isoCode);

                    // Validar el número
                    boolean isValid = phoneUtil.isValidNumberForRegion(numberProto, isoCode);

                    // Thrown on purpose to reach the catch block and show this text instead of
                    // making the request.
                    if (!isValid){
                        throw new Exception("El formato del número de teléfono es inválido, debe escribirlo sin el código del país.");
                    }

                    // Convertir el número de telefono insertado a numero telefonico local sin espacios, ni espacios ni caracteres especiales.
                    String movilLocal = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                            .replaceAll("[^\\d]", "");

                    // A new Retrofit client is built on each tap, with the base URL taken from a
                    // string resource.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(getString(R.string.url))
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    ScallaApi service = retrofit.create(ScallaApi.class);

                    CodigoValidacionRequest request = new CodigoValidacionRequest(movilLocal);

                    Call<CodigoValidacionResponse> call = service.generarcodigovalidacion(request);

                    // Runs asynchronously; Retrofit on Android delivers these callbacks on the
                    // main thread, so toasts and snackbars can be shown directly.
                    call.enqueue(new Callback<CodigoValidacionResponse>() {
                        @Override
                        public void onResponse(Call<CodigoValidacionResponse> call, Response<CodigoValidacionResponse> response) {
                            // A non-2xx status or an empty body falls to the else branch, which
                            // shows the HTTP code.
                            if (response.isSuccessful() && response.body() != null) {

                                CodigoValidacionResponse result = response.body();

                                if(result.isSuccess()){
                                    Toast.makeText(getApplicationContext(),"Hemos enviado un código de validación al número de teléfono registrado",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    // The server replied but refused; its own message is shown,
                                    // anchored to the tapped button.
                                    Snackbar.make(v, result.message, Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Respuesta no exitosa: " + response.code(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CodigoValidacionResponse> call, Throwable t) {
                            // A failure without a message is logged as "null".
                            Log.e("API Error", String.valueOf(t.getMessage()));
                            Toast.makeText(getApplicationContext(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
            catch (Exception e){
                // Shows the thrown message, either the format text above or the phone library's
                // parse error text.
                Snackbar.make(v, Objects.requireNonNull(e.getMessage()), Snackbar.LENGTH_SHORT).show();
            }
        });

        // Back button
        btnBack.setOnClickListener(v -> onBackPressed());

        // Checkbox
        checkboxTerms.setOnCheckedChangeListener((buttonView, isChecked) -> updateRegisterButtonState(isChecked));

        // Click en términos
        tvTermsConditions.setOnClickListener(v -> showTermsAndConditionsDialog());
    }

    /**
     * The captured face comes back in onActivityResult under CODIGO_FACE_VERIFICATION, as a
     * "face_image_uri" string extra.
     */
    private void abrirVerificacionFacial() {
        Intent intent = new Intent(this, FaceVerificationActivity.class);
        startActivityForResult(intent, CODIGO_FACE_VERIFICATION);
    }

    private void configurarListeners() {
        // Click en anverso
        card_foto_anverso.setOnClickListener(v -> {
            imagenAnverso = null;
            bitmapAnverso = null;
            if (verificarPermisosCamara()) {
                abrirCamaraPersonalizada(CODIGO_ANVERSO, "anverso");
            } else {
                // Remembers which side was asked for, so the permission callback can open that
                // capture once access is granted.
                codigoFotoSolicitado = CODIGO_ANVERSO;
                solicitarPermisosCamara();
            }
        });

        // Click en reverso
        card_foto_reverso.setOnClickListener(v -> {
            // Unlike the front, the back's previous URI is left in place until a new image
            // replaces it.
            if (verificarPermisosCamara()) {
                abrirCamaraPersonalizada(CODIGO_REVERSO, "reverso");
            } else {
                codigoFotoSolicitado = CODIGO_REVERSO;
                solicitarPermisosCamara();
            }
        });
    }

    /**
     * True only when CAMERA is already granted; anything else leads to a permission request.
     */
    private boolean verificarPermisosCamara() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void solicitarPermisosCamara() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA},
                PERMISO_CAMARA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // When the prompt is denied, the pending code stays as it was and only the toast is shown.
        if (requestCode == PERMISO_CAMARA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The pending request is used once and then reset, so a later grant from another
                // path cannot reopen a stale capture. After a grant the same overlay activity
                // opens as without the prompt, so its result carries the image path.
                if (codigoFotoSolicitado != -1) {
                    // Maps the stored code back to the side label the overlay expects.
                    abrirCamaraPersonalizada(codigoFotoSolicitado, codigoFotoSolicitado == CODIGO_ANVERSO ? "anverso" : "reverso");
                    codigoFotoSolicitado = -1;
                }
            } else {
                Toast.makeText(this, "Permiso de cámara necesario para capturar fotos", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * "tipo_foto" tells the overlay which side it is capturing. The overlay returns its file as
     * the "image_uri" extra, and the request code routes that result to the matching handler.
     */
    private void abrirCamaraPersonalizada(int codigoFoto, String tipoFoto) {
        Intent intent = new Intent(this, CameraOverlayActivity.class);
        intent.putExtra("tipo_foto", tipoFoto);
        startActivityForResult(intent, codigoFoto);
    }

    /**
     * Uses the system capture intent. Nothing happens when no installed app can handle it.
     */
    private void abrirCamara(int codigoFoto) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, codigoFoto);
        }
    }

    /**
     * Full-screen dialog that shows the terms page. Close leaves the checkbox as it was; Accept
     * ticks it and enables registering.
     */
    private void showTermsAndConditionsDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_terms_conditions);

        WebView webView = dialog.findViewById(R.id.webview_terms);
        Button btnClose = dialog.findViewById(R.id.btn_close_terms2);
        Button btnAccept = dialog.findViewById(R.id.btn_accept_terms);

        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(TERMS_URL);

        btnClose.setOnClickListener(v -> dialog.dismiss());

        btnAccept.setOnClickListener(v -> {
            // Checking the box also fires its change listener, which enables the button; the next
            // call repeats that state.
            checkboxTerms.setChecked(true);
            updateRegisterButtonState(true);
            dialog.dismiss();
        });



        dialog.show();
    }

    /**
     * Sets the layout again because mostrarDialogComparacion writes its own label into the same
     * dialog. Cancelable is false, so only CerrarProgressDialog or onDestroy removes it.
     */
    public void MostrarProgressDialog(){
        loadingDialog.setContentView(R.layout.loading_dialog);
        TextView label = loadingDialog.findViewById(R.id.labelDialog);
        label.setText(getString(R.string.dialogRegistrandoCliente));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
    /**
     * Called first in the registration callback, for both success and failure results.
     */
    public void CerrarProgressDialog(){
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // A request still running leaves its loading dialog up; it goes with the screen.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    // Ajusta el color de la barra de estado según el modo nocturno.
    private void ControlBarraTop(){

        // UI_MODE_NIGHT_MASK isolates the night bits of uiMode, so this is true only when the
        // device reports night mode.
        boolean IsModoNocturno = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        if (IsModoNocturno){
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#1B5E20"));
        }
        else {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#FAFAFA"));
            // The light-status-bar flag draws dark icons over the near-white bar; the night branch
            // leaves the flag as it was.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * The button is dimmed to half opacity while disabled, so its state is visible as well as
     * enforced.
     */
    private void updateRegisterButtonState(boolean isEnabled) {
        btnRegistrar.setEnabled(isEnabled);
        btnRegistrar.setAlpha(isEnabled ? 1.0f : 0.5f);
    }

    /**
     * Cancelled and unknown results are only logged, leaving the current captures unchanged. With
     * RESULT_OK, the request code picks the extra key, and the image is read straight from the
     * URI's path as a file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Verificar si la captura fue exitosa
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String imageUriString;

                // ⭐ DETECTAR FUENTE SEGÚN REQUEST CODE
                if (requestCode == CODIGO_FACE_VERIFICATION) {
                    // ⭐ VENIMOS DE FaceVerificationActivity
                    imageUriString = data.getStringExtra("face_image_uri");
                    Log.d("RegisterActivity", "URI de rostro: " + imageUriString);
                } else {
                    // ⭐ VENIMOS DE CameraOverlayActivity (anverso/reverso)
                    imageUriString = data.getStringExtra("image_uri");
                    Log.d("RegisterActivity", "URI de cédula: " + imageUriString);
                }

                // A missing or empty extra skips decoding and shows the toast in the else branch.
                if (imageUriString != null && !imageUriString.isEmpty()) {
                    Uri imageUri = Uri.parse(imageUriString);

                    try {
                        // Cargar la imagen desde el archivo
                        Bitmap imageBitmap = BitmapFactory.decodeFile(imageUri.getPath());

                        if (imageBitmap != null) {
                            // A result with any other request code is decoded but then ignored.
                            switch (requestCode) {
                                case CODIGO_ANVERSO:
                                    procesarImagenAnverso(imageBitmap);
                                    break;
                                case CODIGO_REVERSO:
                                    procesarImagenReverso(imageBitmap);
                                    break;
                                case CODIGO_FACE_VERIFICATION:
                                    procesarImagenRostro(imageBitmap);
                                    break;
                            }
                        } else {
                            Toast.makeText(this, "No se pudo cargar la imagen", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        Log.e("RegisterActivity", "Error al cargar imagen", e);
                        Toast.makeText(this, "Error al procesar la imagen", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "No se pudo obtener la imagen capturada", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.w("RegisterActivity", "Intent data es null en onActivityResult");
            }
        } else if (resultCode == RESULT_CANCELED) {
            Log.d("RegisterActivity", "Captura de foto cancelada por el usuario");
        } else {
            Log.w("RegisterActivity", "ResultCode desconocido: " + resultCode);
        }
    }

    /**
     * Shows the front photo, then saves a new JPEG copy (quality 90) whose URI is submitted later,
     * and keeps the bitmap for face comparison.
     */
    private void procesarImagenAnverso(Bitmap bitmap) {
        // Mostrar preview
        img_preview_anverso.setImageBitmap(bitmap);
        // Removing the tint shows the photo in its own colours; mostrarDialogFallo puts the gold
        // tint back on the placeholder icon.
        ImageViewCompat.setImageTintList(img_preview_anverso, null);
        img_preview_anverso.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Guardar imagen
        imagenAnverso = guardarImagen(bitmap, "anverso");
        bitmapAnverso = bitmap;

        Toast.makeText(this, "✓ Anverso capturado", Toast.LENGTH_SHORT).show();

        // Cambiar color de fondo
        card_foto_anverso.setCardBackgroundColor(getResources().getColor(R.color.conaitor_gold_light));
    }

    /**
     * Same as the front handler, but no bitmap is kept because only the front is used for face
     * comparison.
     */
    private void procesarImagenReverso(Bitmap bitmap) {
        // Mostrar preview
        img_preview_reverso.setImageBitmap(bitmap);
        ImageViewCompat.setImageTintList(img_preview_reverso, null);
        img_preview_reverso.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Guardar imagen
        imagenReverso = guardarImagen(bitmap, "reverso");

        Toast.makeText(this, "✓ Reverso capturado", Toast.LENGTH_SHORT).show();

        // Cambiar color de fondo
        card_foto_reverso.setCardBackgroundColor(getResources().getColor(R.color.conaitor_gold_light));
    }

    /**
     * Stores the face capture and, if its copy was saved, goes straight to RegistrarCliente. If
     * saving fails, nothing is sent and the user must press register again.
     */
    private void procesarImagenRostro(Bitmap bitmap) {
        // Guardar bitmap y URI
        bitmapSelfie = bitmap;
        imagenRostro = guardarImagen(bitmap, "rostro_verificacion");

        if (imagenRostro != null) {
            Toast.makeText(this, "✓ Verificación facial completada exitosamente", Toast.LENGTH_LONG).show();
            Log.d("RegisterActivity", "Imagen de rostro guardada: " + imagenRostro);

            RegistrarCliente();

        } else {
            Toast.makeText(this, "Error al guardar la foto del rostro. Intenta nuevamente.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to cedula_<name>_<millis>.jpg in the cache dir and
     * returns a file URI. The timestamp keeps repeated captures of the same side from overwriting
     * each other. Any exception returns null.
     */
    private Uri guardarImagen(Bitmap bitmap, String nombreArchivo) {
        try {
            String fileName = "cedula_" + nombreArchivo + "_" + System.currentTimeMillis() + ".jpg";
            File file = new File(getCacheDir(), fileName);

            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            return Uri.fromFile(file);
        } catch (Exception e) {
            Log.d("guardarImagen", "Error al guardar imagen: " + e.getMessage());
            return null;
        }
    }

    /**
     * Deletes the file behind a file URI. The result of delete is not checked, and exceptions are
     * only logged.
     */
    private void limpiarArchivoTemporal(Uri uri) {
        try {
            File file = new File(Objects.requireNonNull(uri.getPath()));
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            Log.e("RegisterActivity", "Error al limpiar archivo temporal", e);
        }
    }

    /**
     * Checks only the two ID photos, because the face is captured after this check passes.
     */
    private boolean validarEntradasFaciales() {
        return imagenAnverso != null &&
                imagenReverso != null;
    }

    /**
     * Checks the fields in order, and the first empty one throws with its own message, shown as a
     * toast. It then validates and normalises the phone like the code request, encodes the three
     * images and starts the API call. codigoPais is only checked for emptiness and is not sent.
     */
    private void RegistrarCliente() {
        try {
            String numeroCedula = String.valueOf(numero_cedula.getText());
            String _nombresapellidos = String.valueOf(nombresapellidos.getText());
            String codigoPais = countryCodePicker.getSelectedCountryCodeWithPlus();
            String _numerotelefono = String.valueOf(numerotelefono.getText());
            String _email = String.valueOf(email.getText());
            String _validation_code = String.valueOf(validation_code.getText());

            if (numeroCedula.isEmpty()){
                throw new Exception("Debe registrar el número de cédula.");
            }

            if (_nombresapellidos.isEmpty()) {
                throw new Exception("Los nombres y apellidos son obligatorios.");
            }

            if (codigoPais.isEmpty()){
                throw new Exception("El código del país es obligatorio.");
            }

            if (_numerotelefono.isEmpty()){
                throw new Exception("El número de teléfono es obligatorio.");
            }

            if (_email.isEmpty()){
                throw new Exception("El email es obligatorio.");
            }

            if (_validation_code.isEmpty()){
                throw new Exception("El código de validación es obligatorio.");
            }

            // Uses the same region and rules as the validation-code request, so the number sent
            // here matches the one the code was sent to.
            String isoCode = countryCodePicker.getSelectedCountryNameCode();
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(_numerotelefono, isoCode);

            // Validar el número
            boolean isValid = phoneUtil.isValidNumberForRegion(numberProto, isoCode);

            if (!isValid){
                throw new Exception("El formato del número de teléfono es inválido, debe escribirlo sin el código del país.");
            }

            // Convertir el número de telefono insertado a numero telefonico local sin espacios, ni espacios ni caracteres especiales.
            String movilLocal = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                    .replaceAll("[^\\d]", "");

            // convertUriToBase64 returns null when an image cannot be read; that null is passed to
            // the API call unchanged.
            String base64CedulaAnverso = convertUriToBase64(imagenAnverso);
            String base64CedulaReverso = convertUriToBase64(imagenReverso);
            String base64Rostro = convertUriToBase64(imagenRostro);

            // Shown before the asynchronous call, then closed first thing in the result callback.
            MostrarProgressDialog();

            ApiService.RegistrarNuevoCliente(this, numeroCedula, _nombresapellidos, movilLocal, _email, _validation_code, base64CedulaAnverso, base64CedulaReverso, base64Rostro ,result->{
                CerrarProgressDialog();

                if (result.success) {
                    Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(this, LoginActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task is
                    // brought forward and the activities above it, this one included, are
                    // finished. Otherwise a new LoginActivity starts on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                else{
                    Toast.makeText(contextoActividad, result.message, Toast.LENGTH_SHORT).show();
                }
            });

        }
        catch (Exception e){
            // Shows the validation message of the first failed check, or a phone parse error.
            Toast.makeText(contextoActividad,Objects.requireNonNull(e.getMessage()),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reuses the shared loading dialog with a comparison label; CerrarProgressDialog closes it
     * just like the registration spinner.
     */
    private void mostrarDialogComparacion() {
        loadingDialog.setContentView(R.layout.loading_dialog);
        TextView label = loadingDialog.findViewById(R.id.labelDialog);
        label.setText("🔍 Validando identidad...\nComparando rostros");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Compares the stored front bitmap with the selfie bitmap. Both callbacks go through
     * runOnUiThread, so dialog work runs on the main thread whatever thread the util answers from.
     * On error, the only button deletes the selfie file and clears the selfie state.
     */
    private void compararRostros() {
        FaceComparisonUtil.compararRostros(bitmapAnverso, bitmapSelfie, new FaceComparisonUtil.FaceComparisonCallback() {
            @Override
            public void onComparisonComplete(boolean isMatch, float similarity, String message) {
                runOnUiThread(() -> {
                    CerrarProgressDialog();

                    if (isMatch) {
                        Log.d("RegisterActivity", "✓ Verificación exitosa: " + message);
                        mostrarDialogExito(similarity);
                    } else {
                        Log.w("RegisterActivity", "✗ Verificación fallida: " + message);
                        mostrarDialogFallo(similarity);
                    }
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(() -> {
                    CerrarProgressDialog();

                    Log.e("RegisterActivity", "Error en comparación: " + error);
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setTitle("⚠️ Error en Validación: " + error)
                            .setNegativeButton("Cancelar", (dialog, which) -> {
                                limpiarArchivoTemporal(imagenRostro);
                                bitmapSelfie = null;
                                imagenRostro = null;
                            })
                            .setCancelable(false)
                            .show();
                });
            }
        });
    }

    /**
     * Similarity is taken as a fraction and shown with one decimal, e.g. 0.873 becomes "87.3%".
     * String.format uses the default locale, so the decimal separator can be a comma. Continue
     * runs RegistrarCliente; Cancel deletes the selfie file but leaves the form as it is.
     */
    private void mostrarDialogExito(float similarity) {
        new AlertDialog.Builder(this)
                .setTitle("✓ Identidad Verificada")
                .setMessage(String.format(
                        "Tu rostro coincide con la foto de tu cédula.\n\n" +
                                "Similitud: %.1f%%\n\n" +
                                "Procediendo con el registro...", similarity * 100))
                .setPositiveButton("Presione para continuar", (dialog, which) -> {
                    dialog.dismiss();
                    RegistrarCliente(); // ⭐ AQUÍ PROCEDES AL REGISTRO
                })
                .setNegativeButton("Cancelar", (dialog, which) -> {
                    dialog.dismiss();
                    limpiarArchivoTemporal(imagenRostro);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Retry clears only the selfie and reopens face capture. Change ID clears the front photo and
     * selfie, and puts back the tinted camera placeholder so the user captures the front again.
     * The back photo is kept, and the card keeps its captured background colour.
     */
    private void mostrarDialogFallo(float similarity) {
        new AlertDialog.Builder(this)
                .setTitle("✗ Verificación Fallida")
                .setMessage(String.format(
                        "El rostro de tu selfie no coincide con la foto de tu cédula.\n\n" +
                                "Similitud: %.1f%%\n\n" +
                                "¿Qué deseas hacer?", similarity * 100))
                .setPositiveButton("Reintentar Selfie", (dialog, which) -> {
                    bitmapSelfie = null;
                    imagenRostro = null;
                    abrirVerificacionFacial();
                })
                .setNegativeButton("Cambiar Cédula", (dialog, which) -> {
                    bitmapAnverso = null;
                    bitmapSelfie = null;
                    imagenAnverso = null;
                    imagenRostro = null;
                    img_preview_anverso.setImageResource(R.drawable.ic_camera);
                    ImageViewCompat.setImageTintList(img_preview_anverso,
                            ColorStateList.valueOf(getResources().getColor(R.color.conaitor_gold)));
                    Toast.makeText(this, "Captura nuevamente la foto de tu cédula", Toast.LENGTH_LONG).show();
                })
                .setCancelable(false)
                .show();
    }
    /**
     * Reads the image twice. A bounds-only pass gets the MIME type, then a full decode at half
     * size is recompressed in that format and returned as "data:image/<ext>;base64,...". For the
     * JPEGs written by guardarImagen, that gives a "data:image/jpeg;base64," prefix. It returns
     * null when the image cannot be decoded or any step throws.
     */
    private String convertUriToBase64(Uri uri) {
        try {
            // Abrir el InputStream de la imagen
            InputStream inputStream = getContentResolver().openInputStream(uri);

            // CRÍTICO: Detectar el formato original ANTES de comprimir
            BitmapFactory.Options optionsForMimeType = new BitmapFactory.Options();
            // With inJustDecodeBounds, only the header is parsed and no pixels are allocated. The
            // stream is used up, which is why it is reopened below.
            optionsForMimeType.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, optionsForMimeType);
            inputStream.close(); // Cerrar para reabrir después

            // Obtener el MIME type original (image/jpeg, image/png, image/webp)
            String mimeType = optionsForMimeType.outMimeType;

            // Si no se detecta, usar JPEG por defecto
            String extension = "jpeg";
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

            if (mimeType != null) {
                // Unknown or missing types keep the JPEG defaults set just above.
                if (mimeType.contains("png")) {
                    extension = "png";
                    format = Bitmap.CompressFormat.PNG; // ✅ Mantener transparencia
                } else if (mimeType.contains("webp")) {
                    extension = "webp";
                    format = Bitmap.CompressFormat.WEBP;
                }
            }

            // Reabrir el InputStream para decodificar el bitmap
            inputStream = getContentResolver().openInputStream(uri);

            // Opciones para reducir el tamaño de la imagen
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves each side, so a 4000x3000 photo decodes to 2000x1500, a
            // quarter of the pixels.
            options.inSampleSize = 2; // Reduce a la mitad

            // Decodificar el Bitmap con las opciones configuradas
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            if (bitmap != null) {
                // Convertir el Bitmap a Base64 manteniendo el formato original
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                // PNG ignores the quality value, so 100 is passed. JPEG and WEBP use 80, which
                // trades some detail for size.
                if (format == Bitmap.CompressFormat.PNG) {
                    // PNG no tiene compresión con pérdida, usar calidad máxima
                    bitmap.compress(format, 100, byteArrayOutputStream);
                } else {
                    // JPEG y WEBP usan compresión con pérdida
                    // 80% es un buen balance calidad/tamaño para fotos
                    bitmap.compress(format, 80, byteArrayOutputStream);
                }

                // Convertir a Base64
                String base64Image = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);

                // Liberar memoria
                bitmap.recycle();
                // Android's Base64.DEFAULT flag puts line breaks into the output; the string is
                // returned with them.
                inputStream.close();
                byteArrayOutputStream.close();

                // Formato para usar en APIs o HTML (con prefijo correcto)
                return "data:image/" + extension + ";base64," + base64Image;
            }
        } catch (Exception e) {
            Log.e("ImageConverter", "Error al convertir imagen a base64", e);
        }

        return null;
    }
}
