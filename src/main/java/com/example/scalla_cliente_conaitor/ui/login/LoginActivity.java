/*
 * Validates the two fields, posts them as JSON to logincliente through Retrofit, and turns the
 * reply into either a stored session or a Snackbar. IniciarSesion runs on the button tap and shows
 * the progress bar. In the async callback it calls GuardarSesion before starting
 * PrincipalActivity2 and finishing itself. Both callbacks hide the progress bar again.
 * ControlBarraTop only sets the status bar to match the night mode.
 */
package com.example.scalla_cliente_conaitor.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.scalla_cliente_conaitor.PrincipalActivity2;
import com.example.scalla_cliente_conaitor.R;
import com.example.scalla_cliente_conaitor.RecuperarContrasenaActivity;
import com.example.scalla_cliente_conaitor.RegisterActivity;
import com.example.scalla_cliente_conaitor.clases.Cliente;
import com.example.scalla_cliente_conaitor.clases.Empresa;
import com.example.scalla_cliente_conaitor.clases.User;
import com.example.scalla_cliente_conaitor.interfaces.ScallaApi;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Login with phone/user and password. On success the client's data is stored in "pref_user", which
 * every other screen reads, and the main screen opens.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate; IniciarSesion and MostrarCargando read them afterwards.
     */
    private TextInputEditText username, password;
    private TextInputLayout tilUsername, tilPassword;
    private Button login;
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ControlBarraTop();

        setContentView(R.layout.activity_login);

        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        tilUsername = findViewById(R.id.til_username);
        tilPassword = findViewById(R.id.til_password);
        login = findViewById(R.id.login);
        loading = findViewById(R.id.loading);
        TextView register = findViewById(R.id.register);
        TextView recuperarContrasena = findViewById(R.id.recuperarContrasena);

        login.setOnClickListener(v -> IniciarSesion());
        register.setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
        recuperarContrasena.setOnClickListener(v -> startActivity(new Intent(this, RecuperarContrasenaActivity.class)));
    }

    private void IniciarSesion() {
        // The user is trimmed but the password is not, so leading or trailing spaces stay part of
        // the password.
        String _usuario = String.valueOf(username.getText()).trim();
        String _contrasena = String.valueOf(password.getText());

        // Old errors are cleared first. Each check returns on its own, so only the first empty
        // field, user before password, is marked.
        tilUsername.setError(null);
        tilPassword.setError(null);
        if (_usuario.isEmpty()) {
            tilUsername.setError(getString(R.string.invalid_username));
            return;
        }
        if (_contrasena.isEmpty()) {
            tilPassword.setError(getString(R.string.invalid_password));
            return;
        }

        // Disabling the button until a callback runs keeps a second tap from sending a parallel
        // login.
        MostrarCargando(true);

        // Built anew on each attempt from R.string.url; the Gson converter writes the JsonObject
        // body and parses the reply into one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ScallaApi service = retrofit.create(ScallaApi.class);

        JsonObject body = new JsonObject();
        body.addProperty("usuario", _usuario);
        body.addProperty("contrasena", _contrasena);

        service.logincliente(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                MostrarCargando(false);
                // A 2xx reply with an empty body falls to the same branch as an HTTP error.
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject result = response.body();
                    // A missing "success" counts as failure. In that case the server's "message"
                    // is shown if present, else the generic text.
                    if (result.has("success") && result.get("success").getAsBoolean()) {
                        // Saved before the main screen starts, since that screen reads pref_user;
                        // finish() keeps Back from returning to the login.
                        GuardarSesion(result);
                        startActivity(new Intent(LoginActivity.this, PrincipalActivity2.class));
                        finish();
                    } else {
                        SnackMessage(result.has("message") ? result.get("message").getAsString() : getString(R.string.login_failed));
                    }
                } else {
                    // For example, a 500 reply shows the login_failed text followed by ": 500".
                    SnackMessage(getString(R.string.login_failed) + ": " + response.code());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MostrarCargando(false);
                // Reached on network errors or on a body Gson cannot parse; no status code is
                // available here.
                SnackMessage(getString(R.string.login_failed));
            }
        });
    }

    // Keys and types as the other screens and the services read them.
    private void GuardarSesion(JsonObject result) {
        // A missing or JSON-null "empresa" gives a null Empresa. The puts below turn that into
        // null texts and a valortarifa of 0.
        Gson gson = new Gson();
        User user = gson.fromJson(result.get("user"), User.class);
        Cliente cliente = gson.fromJson(result.get("cliente"), Cliente.class);
        Empresa empresa = gson.fromJson(result.get("empresa"), Empresa.class);

        SharedPreferences preferences = getSharedPreferences("pref_user", Context.MODE_PRIVATE);
        // apply() writes to disk later but updates the in-memory values now, so the next activity
        // sees them at once.
        preferences.edit()
                .putLong("idcliente", cliente.idcliente)
                .putInt("idusuario", user.idusuario)
                .putLong("identidad", user.identidad)
                .putString("nombrecliente", cliente.nombreapellidos)
                .putString("nombreusuario", user.nombreusuario)
                .putString("email", cliente.email)
                .putString("fechaingreso", cliente.fechaingreso)
                .putLong("idempresa", cliente.idempresa)
                .putString("empresa", cliente.empresa)
                .putString("tipovoucher", empresa != null ? empresa.tipovoucher : null)
                .putFloat("valortarifa", empresa != null && empresa.valortarifa != null ? empresa.valortarifa : 0f)
                .putString("motivo", empresa != null ? empresa.motivo : null)
                .apply();
    }

    private void MostrarCargando(boolean cargando) {
        loading.setVisibility(cargando ? View.VISIBLE : View.GONE);
        login.setEnabled(!cargando);
    }

    public void SnackMessage(String message) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
    }

    private void ControlBarraTop() {
        // Keeps only the night-mode bits of uiMode before comparing.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            getWindow().setStatusBarColor(Color.parseColor("#1B5E20"));
        } else {
            getWindow().setStatusBarColor(Color.parseColor("#FAFAFA"));
            // Day mode only: asks for dark status bar icons; the night branch leaves this flag
            // untouched.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
