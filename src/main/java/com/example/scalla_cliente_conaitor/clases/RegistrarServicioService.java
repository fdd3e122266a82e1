package com.example.scalla_cliente_conaitor.clases;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints; paths are relative, so the base URL given to Retrofit decides the host for
 * every call, including the geocode one.
 */
public interface RegistrarServicioService {
    
    // POST obtenerhistorialviajes - Historial de viajes del cliente
    @POST("obtenerhistorialviajes")
    Call<JsonObject> obtenerhistorialviajes(@Body JsonObject params);
    
    @POST("recuperarcontrasena")
    Call<JsonObject> recuperarContrasena(@Body JsonObject params);
    
    // GET geocode - Obtener dirección desde coordenadas
    @GET("geocode/json")
    Call<GeocodingResponse> getAddress(
            @Query("latlng") String latlng,
            @Query("key") String apiKey,
            @Query("language") String language,
            @Query("region") String region
    );
    // POST obteneroperadoras - Obtener lista de operadoras
    @POST("obteneroperadoras")
    Call<JsonObject> obteneroperadoras(@Body JsonObject params);
    
    // POST registrarserviciocliente - Registrar nuevo servicio
    @POST("registrarserviciocliente")
    Call<JsonObject> registrarserviciocliente(@Body JsonObject solicitudData);
    
    @POST("obtenergeocode")
    Call<JsonObject> obtenergeocode(@Body JsonObject params);
    
    @POST("registrarcliente")
    Call<JsonObject> registrarcliente(@Body JsonObject clienteRequest);
    
    // POST actualizarperfil - Actualizar perfil del cliente
    @POST("actualizarperfil")
    Call<JsonObject> actualizarperfil(@Body JsonObject requestData);
}
