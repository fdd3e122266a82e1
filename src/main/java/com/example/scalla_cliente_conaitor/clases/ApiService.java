/*
 * Wraps each backend request in a static method that runs off the main thread and reports back
 * through a Consumer on the main thread. Every method follows the same path: it starts a new
 * Thread and builds a Retrofit client with a Gson converter against a base URL read from string
 * resources. It then fills a JsonObject body (or passes query arguments, for the address lookup)
 * and runs the call synchronously. Selected reply fields are copied into a fresh Respuesta or
 * RespuestaRegistro, which is posted to the callback through a Handler on the main Looper. No
 * state is shared between calls, since each builds its own Retrofit instance.
 */
package com.example.scalla_cliente_conaitor.clases;

import android.content.Context;

import com.example.scalla_cliente_conaitor.R;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {

    /**
     * Sends the registration fields as one JSON object whose keys match the parameter names; the
     * three image parameters go in as the strings given, unchanged. The reply text is read from
     * the "mensaje" key, as in ActualizarPerfil, while most other methods here read "message".
     */
    public static void RegistrarNuevoCliente(Context context, String cedula,
                                             String nombresapellidos, String telefono,
                                             String email, String codigoValidacion,
                                             String cedulaAnverso, String cedulaReverso,
                                             String selfie,
                                             Consumer<Respuesta> callback) {

        // A new thread per call lets the blocking call.execute() below run off the main thread;
        // nothing limits how many of these threads run at once.
        new Thread(() -> {
            // Objeto para guardar la respuesta del backend
            Respuesta respuesta = new Respuesta();

            try {
                // Configurar Retrofit
                String baseUrl = context.getString(R.string.urlCliente);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // Construir el cuerpo de la solicitud
                JsonObject body = new JsonObject();
                body.addProperty("cedula", cedula);
                body.addProperty("nombresapellidos", nombresapellidos);
                body.addProperty("telefono", telefono);
                body.addProperty("email", email);
                body.addProperty("codigoValidacion", codigoValidacion);
                body.addProperty("cedulaAnverso", cedulaAnverso);
                body.addProperty("cedulaReverso", cedulaReverso);
                body.addProperty("selfie", selfie);

                // Crear el servicio Retrofit y hacer la llamada HTTP
                RegistrarServicioService service = retrofit.create(RegistrarServicioService.class);
                // retrofit.create builds a proxy for the RegistrarServicioService interface;
                // registrarcliente only prepares the Call, and nothing is sent until execute().
                Call<JsonObject> call = service.registrarcliente(body);
                // execute() blocks until the reply arrives and throws IOException on network
                // failure; that and any other exception end in the catch, so the callback still
                // runs.
                Response<JsonObject> response = call.execute();

                // Manejar la respuesta del backend
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject responseBody = response.body();
                    // success is true only when the key exists and reads as true; a missing key
                    // gives false without throwing.
                    respuesta.success = responseBody.has("success") && responseBody.get("success").getAsBoolean();
                    respuesta.message = responseBody.has("mensaje") ? responseBody.get("mensaje").getAsString() : "Mensaje no disponible";
                } else {
                    respuesta.success = false;
                    respuesta.message = "Respuesta no exitosa: " + response.code();
                }
            } catch (Exception e) {
                respuesta.success = false;
                respuesta.message = "Error: " + e.getMessage();
            }

            // Ejecutar el callback en el hilo principal
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(respuesta));
        }).start();
    }

    /**
     * Sends telefono, email and codigoValidacion to recuperarContrasena; unlike registration, the
     * reply text is read from the "message" key.
     */
    public static void RecuperarContrasena(Context context, String telefono,
                                           String email, String codigoValidacion,
                                           Consumer<Respuesta> callback) {

        new Thread(() -> {
            // Objeto para guardar la respuesta del backend
            Respuesta respuesta = new Respuesta();

            try {
                // Configurar Retrofit
                String baseUrl = context.getString(R.string.urlCliente);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // Construir el cuerpo de la solicitud
                JsonObject body = new JsonObject();
                body.addProperty("telefono", telefono);
                body.addProperty("email", email);
                body.addProperty("codigoValidacion", codigoValidacion);

                // Crear el servicio Retrofit y hacer la llamada HTTP
                RegistrarServicioService service = retrofit.create(RegistrarServicioService.class);
                Call<JsonObject> call = service.recuperarContrasena(body);
                Response<JsonObject> response = call.execute();

                // Manejar la respuesta del backend
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject responseBody = response.body();
                    respuesta.success = responseBody.has("success") && responseBody.get("success").getAsBoolean();
                    respuesta.message = responseBody.has("message") ? responseBody.get("message").getAsString() : "Mensaje no disponible";
                } else {
                    respuesta.success = false;
                    respuesta.message = "Respuesta no exitosa: " + response.code();
                }
            } catch (Exception e) {
                respuesta.success = false;
                respuesta.message = "Error: " + e.getMessage();
            }

            // Ejecutar el callback en el hilo principal
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(respuesta));
        }).start();
    }

    /**
     * Uses the url resource rather than urlCliente and reports through RespuestaRegistro, which
     * also carries the new idsolicitud. JSON keys are the parameter names without their leading
     * underscore; tiposolicitud has none to drop.
     */
    public static void RegistrarSolicitud(Context context, float _latitud, float _longitud, String tiposolicitud, String _dirOrigen, String _referenciaOrigen, String _dirDestino, String _motivo, String _ordenTrabajo, float _importe, String _telefonoContacto, long _idcliente, String _nombreCliente, long _idempresa, String _empresa, String _tipoVoucher, float _valorTarifa, String _esMotivo, Consumer<RespuestaRegistro> callback) {
        new Thread(() -> {
            // Objeto para guardar la respuesta del backend
            RespuestaRegistro respuesta = new RespuestaRegistro();

            try {
                // Configurar Retrofit
                String baseUrl = context.getString(R.string.url);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // Construir el cuerpo de la solicitud
                JsonObject body = new JsonObject();
                // Float and long parameters go in as JSON numbers, and String parameters as JSON
                // strings.
                body.addProperty("latitud", _latitud);
                body.addProperty("longitud", _longitud);
                body.addProperty("tiposolicitud", tiposolicitud);
                body.addProperty("dirOrigen", _dirOrigen);
                body.addProperty("referenciaOrigen", _referenciaOrigen);
                body.addProperty("dirDestino", _dirDestino);
                body.addProperty("motivo", _motivo);
                body.addProperty("ordenTrabajo", _ordenTrabajo);
                body.addProperty("importe", _importe);
                body.addProperty("telefonoContacto", _telefonoContacto);
                body.addProperty("idcliente", _idcliente);
                body.addProperty("nombreCliente", _nombreCliente);
                body.addProperty("idempresa", _idempresa);
                body.addProperty("empresa", _empresa);
                body.addProperty("tipoVoucher", _tipoVoucher);
                body.addProperty("valorTarifa", _valorTarifa);
                body.addProperty("esMotivo", _esMotivo);

                // Crear el servicio Retrofit y hacer la llamada HTTP
                RegistrarServicioService service = retrofit.create(RegistrarServicioService.class);
                Call<JsonObject> call = service.registrarserviciocliente(body);
                Response<JsonObject> response = call.execute();

                // Manejar la respuesta del backend
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject responseBody = response.body();
                    respuesta.success = responseBody.has("success") && responseBody.get("success").getAsBoolean();
                    // idsolicitud is read with getAsInt and is 0 when the key is absent, so it is
                    // only meaningful together with success.
                    respuesta.idsolicitud = responseBody.has("idsolicitud") ? responseBody.get("idsolicitud").getAsInt() : 0;
                    respuesta.message = responseBody.has("message") ? responseBody.get("message").getAsString() : "Mensaje no disponible";
                } else {
                    respuesta.success = false;
                    respuesta.message = respuesta.message + response.code();
                }
            } catch (Exception e) {
                respuesta.success = false;
                respuesta.message = "Error: " + e.getMessage();
            }

            // Ejecutar el callback en el hilo principal
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(respuesta));
        }).start();
    }

    /**
     * Posts {"idcliente": n} and returns the history as a single string in data. On success,
     * message is not set by this method, and a missing "data" key yields an empty string.
     */
    public static void ObtenerHistorialViajes(Context context, long idcliente,
                                           Consumer<Respuesta> callback) {


        new Thread(() -> {
            // Objeto para guardar la respuesta del backend
            Respuesta respuesta = new Respuesta();

            try {
                // Configurar Retrofit
                String baseUrl = context.getString(R.string.urlCliente);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // Construir el cuerpo de la solicitud
                JsonObject body = new JsonObject();
                // idcliente is a long, so it is sent as a JSON number.
                body.addProperty("idcliente", idcliente);

                // Crear el servicio Retrofit y hacer la llamada HTTP
                RegistrarServicioService service = retrofit.create(RegistrarServicioService.class);
                Call<JsonObject> call = service.obtenerhistorialviajes(body);
                Response<JsonObject> response = call.execute();

                // Manejar la respuesta del backend
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject responseBody = response.body();
                    respuesta.success = responseBody.has("success") && responseBody.get("success").getAsBoolean();
                    // data must be a JSON primitive; getAsString on a JSON object value throws,
                    // and the catch turns that into success false with an Error message.
                    respuesta.data = responseBody.has("data") ? responseBody.get("data").getAsString() : "";
                } else {
                    respuesta.success = false;
                    respuesta.message = "Respuesta no exitosa: " + response.code();
                }
            } catch (Exception e) {
                respuesta.success = false;
                respuesta.message = "Error: " + e.getMessage();
            }

            // Ejecutar el callback en el hilo principal
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(respuesta));
        }).start();
    }

    /**
     * Sends an empty JSON object, {}, as the body and returns the result the same way as the trip
     * history, in data.
     */
    public static void ObtenerOperadoreas(Context context, Consumer<Respuesta> callback) {

        new Thread(() -> {
            // Objeto para guardar la respuesta del backend
            Respuesta respuesta = new Respuesta();

            try {
                // Configurar Retrofit
                String baseUrl = context.getString(R.string.urlCliente);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // Construir el cuerpo de la solicitud
                JsonObject body = new JsonObject();

                // Crear el servicio Retrofit y hacer la llamada HTTP
                RegistrarServicioService service = retrofit.create(RegistrarServicioService.class);
                Call<JsonObject> call = service.obteneroperadoras(body);
                Response<JsonObject> response = call.execute();

                // Manejar la respuesta del backend
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject responseBody = response.body();
                    respuesta.success = responseBody.has("success") && responseBody.get("success").getAsBoolean();
                    respuesta.data = responseBody.has("data") ? responseBody.get("data").getAsString() : "";
                } else {
                    respuesta.success = false;
                    respuesta.message = "Respuesta no exitosa: " + response.code();
                }
            } catch (Exception e) {
                respuesta.success = false;
                respuesta.message = "Error: " + e.getMessage();
            }

            // Ejecutar el callback en el hilo principal
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(respuesta));
        }).start();
    }

    /**
     * Sends the profile fields, including both password entries as given, without comparing the
     * two here. The reply text is read from "mensaje".
     */
    public static void ActualizarPerfil(Context context, long idcliente, String nombresapellidos, String email, String contrasena, String confirmarContrasena,
                                        Consumer<Respuesta> callback) {

        new Thread(() -> {
            // Objeto para guardar la respuesta del backend
            Respuesta respuesta = new Respuesta();

            try {
                // Configurar Retrofit
                String baseUrl = context.getString(R.string.urlCliente);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // Construir el cuerpo de la solicitud
                JsonObject body = new JsonObject();
                body.addProperty("idcliente", idcliente);
                body.addProperty("nombresapellidos", nombresapellidos);
                body.addProperty("email", email);
                body.addProperty("contrasena", contrasena);
                body.addProperty("confirmarContrasena", confirmarContrasena);

                // Crear el servicio Retrofit y hacer la llamada HTTP
                RegistrarServicioService service = retrofit.create(RegistrarServicioService.class);
                Call<JsonObject> call = service.actualizarperfil(body);
                Response<JsonObject> response = call.execute();

                // Manejar la respuesta del backend
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject responseBody = response.body();
                    respuesta.success = responseBody.has("success") && responseBody.get("success").getAsBoolean();
                    respuesta.message = responseBody.has("mensaje") ? responseBody.get("mensaje").getAsString() : "Mensaje no disponible";
                } else {
                    respuesta.success = false;
                    respuesta.message = "Respuesta no exitosa: " + response.code();
                }
            } catch (Exception e) {
                respuesta.success = false;
                respuesta.message = "Error: " + e.getMessage();
            }

            // Ejecutar el callback en el hilo principal
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(respuesta));
        }).start();
    }

    /**
     * Calls a geocoding endpoint at the rutaAddress base instead of the client backend. It passes
     * latlng as given, so the caller formats it, together with the google_maps_key resource and
     * the fixed arguments "es" and "ec".
     */
    public static void ObtenerDireccion(Context context, String latlng,
                                        Consumer<Respuesta> callback) {


        new Thread(() -> {
            // Objeto para guardar la respuesta del backend
            Respuesta respuesta = new Respuesta();

            try {
                // Configurar Retrofit
                String baseUrl = context.getString(R.string.rutaAddress);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // Crear el servicio Retrofit y hacer la llamada HTTP
                RegistrarServicioService service = retrofit.create(RegistrarServicioService.class);
                // The call is typed GeocodingResponse, so the Gson converter maps the reply into
                // that class rather than into a raw JsonObject.
                Call<GeocodingResponse> call = service.getAddress(latlng, context.getString(R.string.google_maps_key), "es", "ec");
                Response<GeocodingResponse> response = call.execute();

                // Manejar la respuesta del backend
                if (response.isSuccessful() && response.body() != null) {
                    GeocodingResponse responseBody = response.body();
                    // findBestAddress calls getGeometry() on each result, so a null geometry would
                    // throw NullPointerException there, which the catch below reports.
                    String bestFormattedAddress = findBestAddress(responseBody.getResults());
                    if (bestFormattedAddress != null) {
                        // This is the only place this method sets success to true, so on success
                        // message holds the address itself rather than status text.
                        respuesta.success = true;
                        respuesta.message = bestFormattedAddress;
                    }
                }
            } catch (Exception e) {
                respuesta.success = false;
                respuesta.message = "Error: " + e.getMessage();
            }

            // Ejecutar el callback en el hilo principal
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(respuesta));
        }).start();
    }

    /**
     * Sends the coordinates as doubles to the client backend's obtenergeocode endpoint and reads
     * address and message back, each defaulting to an empty string.
     */
    public static void ObtenerGeocodeReverse(Context context, double lat, double lng,
                                           Consumer<Respuesta> callback) {


        new Thread(() -> {
            // Objeto para guardar la respuesta del backend
            Respuesta respuesta = new Respuesta();

            try {
                // Configurar Retrofit
                String baseUrl = context.getString(R.string.urlCliente);
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // Construir el cuerpo de la solicitud
                JsonObject body = new JsonObject();
                body.addProperty("latitud", lat);
                body.addProperty("longitud", lng);

                // Crear el servicio Retrofit y hacer la llamada HTTP
                RegistrarServicioService service = retrofit.create(RegistrarServicioService.class);
                Call<JsonObject> call = service.obtenergeocode(body);
                Response<JsonObject> response = call.execute();

                // Manejar la respuesta del backend
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject responseBody = response.body();
                    respuesta.success = responseBody.has("success") && responseBody.get("success").getAsBoolean();
                    // address and message are read independently, so a reply with success true and
                    // no address still yields success with an empty address.
                    respuesta.address = responseBody.has("address") ? responseBody.get("address").getAsString() : "";
                    respuesta.message  = responseBody.has("message") ? responseBody.get("message").getAsString() : "";
                } else {
                    respuesta.success = false;
                    respuesta.message = "Respuesta no exitosa: " + response.code();
                }
            } catch (Exception e) {
                respuesta.success = false;
                respuesta.message = "Error: " + e.getMessage();
            }

            // Ejecutar el callback en el hilo principal
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.accept(respuesta));
        }).start();
    }

    /**
     * Picks an address in three passes over the same list: first ROOFTOP, then RANGE_INTERPOLATED,
     * then any location type, each pass returning the first formatted address without a plus code.
     * Example: [GEOMETRIC_CENTER "Av. Amazonas, Quito", ROOFTOP "AB12+CD Quito"] skips the ROOFTOP
     * entry for its '+', finds no RANGE_INTERPOLATED, and returns "Av. Amazonas, Quito" in the
     * last pass. Returns null for a null or empty list, or when every address has a plus code.
     */
    private static String findBestAddress(List<GeocodingResult> results) {
        if (results == null || results.isEmpty()) return null;

        // Buscar primero una dirección ROOFTOP que no contenga plus code
        for (GeocodingResult result : results) {
            // Calling equals on the constant keeps a null location type from throwing.
            if ("ROOFTOP".equals(result.getGeometry().getLocationType())) {
                String address = result.getFormattedAddress();
                if (!containsPlusCode(address)) {
                    return address;
                }
            }
        }

        // Si no se encuentra, buscar una dirección RANGE_INTERPOLATED sin plus code
        for (GeocodingResult result : results) {
            // This pass is reached only when no ROOFTOP result had an address free of a plus code.
            if ("RANGE_INTERPOLATED".equals(result.getGeometry().getLocationType())) {
                String address = result.getFormattedAddress();
                if (!containsPlusCode(address)) {
                    return address;
                }
            }
        }

        // Si todo falla, devolver la primera dirección sin plus code
        for (GeocodingResult result : results) {
            // A null formatted address passes containsPlusCode and is returned as null, which
            // ObtenerDireccion treats the same as no match.
            String address = result.getFormattedAddress();
            if (!containsPlusCode(address)) {
                return address;
            }
        }

        return null;
    }

    /**
     * Returns true for any address containing '+', including those matching the four-plus-two or
     * two-plus-two patterns; e.g. "Calle 10 + 12" also counts. A null address gives false.
     */
    private static boolean containsPlusCode(String address) {
        if (address == null) return false;
        return address.matches(".*[A-Z0-9]{4}\\+[A-Z0-9]{2}.*") ||
                address.matches(".*[A-Z0-9]{2}\\+[A-Z0-9]{2}.*") ||
                address.contains("+");
    }
}
