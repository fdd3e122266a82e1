package com.example.scalla_cliente_conaitor;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.scalla_cliente_conaitor.clases.ApiService;
import com.example.scalla_cliente_conaitor.clases.CodigoValidacionRequest;
import com.example.scalla_cliente_conaitor.clases.CodigoValidacionResponse;
import com.example.scalla_cliente_conaitor.interfaces.ScallaApi;
import com.example.scalla_cliente_conaitor.ui.login.LoginActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Password recovery: validates the phone number for the selected country, requests a validation
 * code, then submits phone, email and code.
 */
public class RecuperarContrasenaActivity extends AppCompatActivity {

    //region variables de clase
    private CountryCodePicker countryCodePicker;
    private TextInputEditText numerotelefono;
    private Dialog loadingDialog;
    private ImageButton btnBack;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //cambio del color de la barra superior
        ControlBarraTop();

        //controlar la parte del country code picker
        setContentView(R.layout.activity_recuperar_contrasena);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        countryCodePicker = findViewById(R.id.ccpRC);
        numerotelefono=findViewById(R.id.numerotelefonoRC);

        loadingDialog = new Dialog(this);

        countryCodePicker.setOnCountryChangeListener(() -> {
            // Obtén el país seleccionado y su código
            String selectedCountry = countryCodePicker.getSelectedCountryName(); // Nombre del país
            String countryCode = countryCodePicker.getSelectedCountryCode();    // Código del país sin el '+'

            // Imprimir en el Logcat
            Log.d("Country Selected", "Country: " + selectedCountry + ", Code: " + countryCode);
        });

        //region boton de volver
        Button get_validation_code=findViewById(R.id.get_validation_codeRC);
        Button btnRecuperar=findViewById(R.id.btnRecuperar);

        btnBack = findViewById(R.id.btn_back);

        btnBack.setOnClickListener(v -> {
            // Regresa a la actividad anterior
            onBackPressed();
        });
        //endregion

        //region boton de recuperar contraseña
        btnRecuperar.setOnClickListener(v -> {

            try {
                //region buscando los controles para luego obtener sus datos
                TextInputEditText numerotelefono=findViewById(R.id.numerotelefonoRC);
                TextInputEditText email=findViewById(R.id.emailRC);
                TextInputEditText validation_code=findViewById(R.id.validation_codeRC);

                String codigoPais=countryCodePicker.getSelectedCountryCodeWithPlus();
                String _numerotelefono=String.valueOf(numerotelefono.getText());
                String _email=String.valueOf(email.getText());
                String _validation_code=String.valueOf(validation_code.getText());
                //endregion

                //verificando si todos los cmapos estan con datos
                if(codigoPais.isEmpty()){
                    throw new Exception("El código del país es obligatorio para la recuperación de la contraseña.");
                }
                if(_numerotelefono.isEmpty()){
                    throw new Exception("El número de teléfono es obligatorio para la recuperación de la contraseña.");
                }
                if(_email.isEmpty()){
                    throw new Exception("El email es obligatorio para la recuperación de la contraseña.");
                }
                if(_validation_code.isEmpty()){
                    throw new Exception("El código de validación es obligatorio para la recuperación de la contraseña.");
                }

                //region validar el formato del número de telefono
                // 3. Obtener el código de país basado en el selector
                String isoCode = countryCodePicker.getSelectedCountryNameCode(); // Obtiene el código ISO del país (por ejemplo, "US" para Estados Unidos)
                // 4. Parsear el número de teléfono con el región seleccionada
                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(_numerotelefono, isoCode);
                // 5. Validar el número
                boolean isValid = phoneUtil.isValidNumberForRegion(numberProto, isoCode);
                if (!isValid) {
                    throw new Exception("El formato del número de teléfono es inválido, debe escribirlo sin el código del país.");
                }
                // 6. Formatear el número para guardarlo o mostrarlo
                phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                // The number is sent in national format with everything except digits stripped, so
                // spaces, dashes and parentheses never reach the API and the country code is never
                // sent.
                String _numerotelefonoLocal = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                _numerotelefonoLocal = _numerotelefonoLocal.replaceAll("[^\\d]", "");
                //endregion

                //llamando a la api para recuperar la contraseña
                MostrarProgressDialog();

                // The dialog is closed in the callback before success is checked. On success the
                // Login screen is reused through CLEAR_TOP with SINGLE_TOP.
                ApiService.RecuperarContrasena(this,_numerotelefonoLocal,_email,_validation_code, result -> {
                    CerrarProgressDialog();

                    if(result.success==true) {
                        Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);

                    }
                    else{
                        Snackbar.make(v, result.message, Snackbar.LENGTH_SHORT)
                                .show();
                    }

                });

            }
            catch(Exception ex){
                // requireNonNull throws here if an exception has no message, such as one thrown by
                // the phone library without text.
                Snackbar.make(v, Objects.requireNonNull(ex.getMessage()), Snackbar.LENGTH_SHORT)
                        .show();
            }


        });
        //endregion

        // Botón para enviar código de verificación
        get_validation_code.setOnClickListener(v -> {


            try {
                // An empty number only shows a Toast and sets validate to false, but parsing still
                // runs afterwards, so a parse exception can also surface as a Snackbar.
                boolean validate=true;
                countryCodePicker.getSelectedCountryCodeWithPlus();
                String movil=Objects.requireNonNull(numerotelefono.getText()).toString();
                if(movil.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Debe registrar un número de teléfono", Toast.LENGTH_SHORT).show();
                    validate=false;
                }

                // 3. Obtener el código de país basado en el selector
                String isoCode = countryCodePicker.getSelectedCountryNameCode(); // Obtiene el código ISO del país (por ejemplo, "US" para Estados Unidos)
                // 4. Parsear el número de teléfono con el región seleccionada
                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(movil, isoCode);
                // 5. Validar el número
                boolean isValid = phoneUtil.isValidNumberForRegion(numberProto, isoCode);
                if (!isValid) {
                    throw new Exception("El formato del número de teléfono es inválido, debe escribirlo sin el código del país.");
                }
                // 6. Formatear el número para guardarlo o mostrarlo
                phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                // 6. Formatear el número para guardarlo o mostrarlo
                String _numerotelefonoLocal = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
                        .replaceAll("[^\\d]", "");
                //region generar el objeto json para enviar los datos al servidor de la api
                if(validate) {
                    // Crear instancia de Retrofit
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(getString(R.string.url))
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    // Crear instancia del servicio
                    ScallaApi service = retrofit.create(ScallaApi.class);

                    // Crear el cuerpo de la petición
                    CodigoValidacionRequest request = new CodigoValidacionRequest(_numerotelefonoLocal);

                    // Llamada a la API
                    service.generarcodigovalidacion(request).enqueue(new Callback<CodigoValidacionResponse>() {
                        @Override
                        public void onResponse(Call<CodigoValidacionResponse> call, Response<CodigoValidacionResponse> response) {
                            // Both branches below show the server message; an unsuccessful HTTP
                            // response or an empty body shows its status code.
                            if (response.isSuccessful() && response.body() != null) {
                                CodigoValidacionResponse result = response.body();
                                if (result.isSuccess()) {
                                    Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Respuesta no exitosa: " + response.code(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CodigoValidacionResponse> call, Throwable t) {
                            // Maneja el error de conexión
                            Log.e("API Error",String.valueOf(t.getMessage()));
                            Toast.makeText(getApplicationContext(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    });
                }
                //endregion

            } catch (Exception e) {
                Snackbar.make(v, Objects.requireNonNull(e.getMessage()), Snackbar.LENGTH_SHORT)
                        .show();
            }
        });

    }

    //region para mostrar el ProgressDialog
    public  void MostrarProgressDialog(){
        loadingDialog.setContentView(R.layout.loading_dialog);
        TextView label=(TextView)loadingDialog.findViewById(R.id.labelDialog);
        // The label text is the registration string resource, reused for the recovery call.
        label.setText(getString(R.string.dialogRegistrandoCliente));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
    public  void CerrarProgressDialog(){
        loadingDialog.setContentView(R.layout.loading_dialog);
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // A request still running leaves its loading dialog up; it goes with the screen.
        loadingDialog.dismiss();
        super.onDestroy();
    }
    //endregion

    //region controlar el color de la barra superior y su color en el theme relacion con el atributo statusBarColor
    private void ControlBarraTop(){
        //obteniendo el modo  oscuro o claro el dispositivo
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            // Dispositivo en modo oscuro
            getWindow().setStatusBarColor(Color.parseColor("#1B5E20"));
        } else {
            // Dispositivo en modo claro
            getWindow().setStatusBarColor(Color.parseColor("#FAFAFA"));

            // Aplicar el flag para que el texto sea visible en fondo claro
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    //endregion
}
