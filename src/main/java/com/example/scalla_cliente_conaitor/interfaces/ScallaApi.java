package com.example.scalla_cliente_conaitor.interfaces;

import com.example.scalla_cliente_conaitor.clases.CodigoValidacionRequest;
import com.example.scalla_cliente_conaitor.clases.CodigoValidacionResponse;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints under R.string.url.
 */
public interface ScallaApi {
    /**
     * Body and reply are typed classes converted by Gson. logincliente instead exchanges raw
     * JsonObject that callers read field by field.
     */
    @POST("generarcodigovalidacion")
    Call<CodigoValidacionResponse> generarcodigovalidacion(@Body CodigoValidacionRequest request);

    /**
     * Body {usuario, contrasena}; the reply is {success, message} and, on success, the client's
     * "user", "cliente" and "empresa" (null for a client without company).
     */
    @POST("logincliente")
    Call<JsonObject> logincliente(@Body JsonObject credenciales);
}
