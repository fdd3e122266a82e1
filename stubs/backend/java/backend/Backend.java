/*
 * Stand-in for the app's backend (stubs/backend): its REST API, its WebSocket and the Google web
 * APIs (directions, geocode) that the app calls by URL, none of which can be had here. Own code
 * written from the app's calls. It keeps its data in memory, seeded from the JSON files in
 * stubs/backend/data, and listens on 127.0.0.1 only: HTTP on 8085 and the WebSocket on 8086, as
 * the app's string resources say. The SMS gateway and the e-mail are the console: codes and
 * passwords are printed. The dispatcher's and the driver app's side is the control entry
 * POST /control/<accion> (see README).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public final class Backend {
    public static final int PUERTO_HTTP = 8085;
    public static final int PUERTO_WS = 8086;

    private static final int SOLICITADA = 1, ACEPTADA = 3, EN_EL_PUNTO = 4, EJECUTADA = 5, CANCELADA = 6, COMPLETADA = 7;
    private static final double VELOCIDAD_M_S = 30 / 3.6;
    private static final DateTimeFormatter FECHA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom azar = new SecureRandom();

    private static HttpServer http;
    private static CanalClientes canal;

    private static JsonArray clientes, lugares, operadoras, conductores;
    private static final Map<String, String> codigos = new HashMap<>();
    private static final Map<Integer, JsonObject> solicitudes = new LinkedHashMap<>();
    private static final Map<Long, WebSocket> conexiones = new HashMap<>();

    private Backend() {
    }

    public static void main(String[] args) throws Exception {
        iniciar();
        System.out.println("Backend en http://127.0.0.1:" + PUERTO_HTTP + " y ws://127.0.0.1:" + PUERTO_WS);
        Thread.currentThread().join();
    }

    /** Starts both servers; the data survives a stop and a new start in the same process. */
    public static synchronized void iniciar() throws IOException, InterruptedException {
        if (clientes == null) {
            clientes = leer("clientes.json");
            lugares = leer("lugares.json");
            operadoras = leer("operadoras.json");
            conductores = leer("conductores.json");
        }
        if (http == null) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", PUERTO_HTTP), 0);
            http.createContext("/", Backend::atender);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        }
        if (canal == null) {
            canal = new CanalClientes();
            canal.setReuseAddr(true);
            canal.start();
            if (!canal.iniciado.await(10, TimeUnit.SECONDS)) {
                throw new IOException("El WebSocket no pudo escuchar en el puerto " + PUERTO_WS);
            }
        }
    }

    /** Stops both servers as a killed process would: the sockets drop without a close handshake. */
    public static synchronized void detener() throws InterruptedException {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (canal != null) {
            for (WebSocket conexion : canal.getConnections()) {
                conexion.closeConnection(1006, "Backend detenido");
            }
            canal.stop(1000);
            canal = null;
        }
        conexiones.clear();
    }

    private static JsonArray leer(String archivo) {
        return JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("/" + archivo),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("datos");
    }

    // ---------------------------------------------------------------- HTTP

    private static void atender(HttpExchange intercambio) throws IOException {
        int estado = 200;
        String tipo = "application/json; charset=utf-8";
        byte[] cuerpo;
        try {
            String ruta = intercambio.getRequestURI().getPath();
            String accion = ruta.substring(ruta.lastIndexOf('/') + 1);
            if (ruta.contains("/audios/")) {
                tipo = "audio/wav";
                cuerpo = wav();
            } else if (ruta.contains("/fotoconductor/")) {
                tipo = "image/png";
                cuerpo = png();
            } else if (ruta.endsWith("terminos.html")) {
                tipo = "text/html; charset=utf-8";
                cuerpo = TERMINOS.getBytes(StandardCharsets.UTF_8);
            } else {
                JsonObject respuesta;
                synchronized (Backend.class) {
                    if (ruta.startsWith("/maps/api/directions/")) {
                        respuesta = ruta(consulta(intercambio));
                    } else if (ruta.startsWith("/maps/api/geocode/")) {
                        respuesta = geocode(consulta(intercambio));
                    } else if (ruta.startsWith("/control/")) {
                        respuesta = control(accion, leerCuerpo(intercambio));
                    } else {
                        respuesta = api(accion, leerCuerpo(intercambio));
                    }
                }
                if (respuesta == null) {
                    estado = 404;
                    respuesta = respuesta(false, "message", "No existe " + ruta);
                }
                cuerpo = respuesta.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            estado = 500;
            cuerpo = respuesta(false, "message", "Error: " + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        }
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(estado, cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }

    private static JsonObject leerCuerpo(HttpExchange intercambio) throws IOException {
        String texto = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return texto.isBlank() ? new JsonObject() : JsonParser.parseString(texto).getAsJsonObject();
    }

    private static Map<String, String> consulta(HttpExchange intercambio) {
        Map<String, String> valores = new HashMap<>();
        String query = intercambio.getRequestURI().getRawQuery();
        if (query != null) {
            for (String par : query.split("&")) {
                String[] partes = par.split("=", 2);
                valores.put(partes[0], partes.length > 1 ? URLDecoder.decode(partes[1], StandardCharsets.UTF_8) : "");
            }
        }
        return valores;
    }

    /** The app's REST calls; null for an unknown one. */
    private static JsonObject api(String accion, JsonObject c) {
        switch (accion) {
            case "generarcodigovalidacion": {
                String telefono = texto(c, "telefono");
                if (telefono.isEmpty()) {
                    return respuesta(false, "message", "Debe indicar un número de teléfono.");
                }
                String codigo = String.format("%06d", azar.nextInt(1_000_000));
                codigos.put(telefono, codigo);
                System.out.println("[SMS] Código de validación para " + telefono + ": " + codigo);
                return respuesta(true, "message", "Código de validación enviado al " + telefono + ".");
            }
            case "registrarcliente":
                return registrarCliente(c);
            case "recuperarcontrasena": {
                String telefono = texto(c, "telefono");
                if (!codigoValido(telefono, texto(c, "codigoValidacion"))) {
                    return respuesta(false, "message", "El código de validación no es correcto.");
                }
                JsonObject cliente = buscar(clientes, "telefono", telefono);
                if (cliente == null || !texto(cliente, "email").equalsIgnoreCase(texto(c, "email"))) {
                    return respuesta(false, "message", "El teléfono y el correo no corresponden a un cliente.");
                }
                codigos.remove(telefono);
                nuevaContrasena(cliente);
                return respuesta(true, "message", "Se envió una nueva contraseña a " + texto(cliente, "email") + ".");
            }
            case "logincliente":
                return login(c);
            case "actualizarperfil": {
                JsonObject cliente = buscar(clientes, "idcliente", texto(c, "idcliente"));
                String nombres = texto(c, "nombresapellidos"), email = texto(c, "email"), contrasena = texto(c, "contrasena");
                if (cliente == null) {
                    return respuesta(false, "mensaje", "Cliente no encontrado.");
                }
                if (nombres.isEmpty() || email.isEmpty()) {
                    return respuesta(false, "mensaje", "Los nombres y el correo son obligatorios.");
                }
                if (!contrasena.isEmpty() && (!contrasena.equals(texto(c, "confirmarContrasena")) || contrasena.length() < 6)) {
                    return respuesta(false, "mensaje", "La contraseña no es válida o no coincide con su confirmación.");
                }
                cliente.addProperty("nombreapellidos", nombres);
                cliente.addProperty("email", email);
                if (!contrasena.isEmpty()) {
                    cliente.addProperty("contrasena", contrasena);
                }
                return respuesta(true, "mensaje", "Datos actualizados correctamente.");
            }
            case "obtenergeocode": {
                JsonObject respuesta = respuesta(true, "message", "");
                respuesta.addProperty("address", texto(masCercano(numero(c, "latitud"), numero(c, "longitud")), "nombre"));
                return respuesta;
            }
            case "registrarserviciocliente":
                return registrarSolicitud(c);
            case "obtenerhistorialviajes": {
                JsonArray viajes = new JsonArray();
                for (JsonObject s : solicitudes.values()) {
                    int estado = s.get("idestado").getAsInt();
                    if (texto(s, "idcliente").equals(texto(c, "idcliente")) && (estado == COMPLETADA || estado == CANCELADA)) {
                        viajes.add(viaje(s));
                    }
                }
                JsonObject respuesta = respuesta(true, "message", "");
                respuesta.addProperty("data", viajes.toString());
                return respuesta;
            }
            case "obteneroperadoras": {
                JsonObject respuesta = respuesta(true, "message", "");
                respuesta.addProperty("data", operadoras.toString());
                return respuesta;
            }
            default:
                return null;
        }
    }

    private static JsonObject registrarCliente(JsonObject c) {
        String telefono = texto(c, "telefono"), cedula = texto(c, "cedula"), email = texto(c, "email");
        if (telefono.isEmpty() || cedula.isEmpty() || email.isEmpty() || texto(c, "nombresapellidos").isEmpty()) {
            return respuesta(false, "mensaje", "Faltan datos del cliente.");
        }
        if (texto(c, "cedulaAnverso").isEmpty() || texto(c, "cedulaReverso").isEmpty() || texto(c, "selfie").isEmpty()) {
            return respuesta(false, "mensaje", "Faltan las fotos de la cédula o la selfie.");
        }
        if (!codigoValido(telefono, texto(c, "codigoValidacion"))) {
            return respuesta(false, "mensaje", "El código de validación no es correcto.");
        }
        if (buscar(clientes, "telefono", telefono) != null) {
            return respuesta(false, "mensaje", "Ya existe un cliente registrado con el teléfono " + telefono + ".");
        }
        if (buscar(clientes, "cedula", cedula) != null) {
            return respuesta(false, "mensaje", "Ya existe un cliente registrado con la cédula " + cedula + ".");
        }
        codigos.remove(telefono);
        int id = 1;
        for (JsonElement otro : clientes) {
            id = Math.max(id, otro.getAsJsonObject().get("idcliente").getAsInt() + 1);
        }
        JsonObject cliente = new JsonObject();
        cliente.addProperty("idcliente", id);
        cliente.addProperty("idusuario", 100 + id);
        cliente.addProperty("identidad", 1);
        cliente.addProperty("cedula", cedula);
        cliente.addProperty("nombreapellidos", texto(c, "nombresapellidos"));
        cliente.addProperty("telefono", telefono);
        cliente.addProperty("email", email);
        cliente.addProperty("fechaingreso", LocalDateTime.now().format(FECHA));
        cliente.addProperty("idempresa", 0);
        for (String foto : new String[]{"cedulaAnverso", "cedulaReverso", "selfie"}) {
            cliente.addProperty(foto, texto(c, foto));
        }
        clientes.add(cliente);
        nuevaContrasena(cliente);
        return respuesta(true, "mensaje", "Registro exitoso. Su contraseña fue enviada a " + email + ".");
    }

    private static boolean codigoValido(String telefono, String codigo) {
        return !codigo.isEmpty() && codigo.equals(codigos.get(telefono));
    }

    private static void nuevaContrasena(JsonObject cliente) {
        String letras = "abcdefghjkmnpqrstuvwxyzABCDEFGHJKMNPQRSTUVWXYZ23456789";
        StringBuilder contrasena = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            contrasena.append(letras.charAt(azar.nextInt(letras.length())));
        }
        cliente.addProperty("contrasena", contrasena.toString());
        System.out.println("[Correo] Contraseña para " + texto(cliente, "email") + " (" + texto(cliente, "telefono") + "): " + contrasena);
    }

    /** The user is the client's phone; the reply has the shape of the app's User, Cliente and Empresa. */
    private static JsonObject login(JsonObject c) {
        JsonObject cliente = buscar(clientes, "telefono", texto(c, "usuario"));
        if (cliente == null || !texto(cliente, "contrasena").equals(texto(c, "contrasena"))) {
            return respuesta(false, "message", "Usuario o contraseña incorrectos.");
        }
        JsonObject respuesta = respuesta(true, "message", "Bienvenido, " + texto(cliente, "nombreapellidos") + ".");
        JsonObject user = new JsonObject();
        user.add("identidad", cliente.get("identidad"));
        user.add("idusuario", cliente.get("idusuario"));
        user.add("nombreusuario", cliente.get("telefono"));
        respuesta.add("user", user);
        JsonObject datos = new JsonObject();
        for (String clave : new String[]{"idcliente", "idusuario", "nombreapellidos", "email", "fechaingreso",
                "idempresa", "identidad", "empresa"}) {
            datos.add(clave, cliente.get(clave));
        }
        respuesta.add("cliente", datos);
        respuesta.add("empresa", cliente.get("empresaDatos"));
        return respuesta;
    }

    private static JsonObject registrarSolicitud(JsonObject c) {
        JsonObject cliente = buscar(clientes, "idcliente", texto(c, "idcliente"));
        if (cliente == null) {
            return respuesta(false, "message", "Cliente no encontrado.");
        }
        if (texto(c, "dirOrigen").isEmpty() || texto(c, "dirDestino").isEmpty()) {
            return respuesta(false, "message", "El origen y el destino son obligatorios.");
        }
        int id = solicitudes.size() + 1;
        JsonObject s = new JsonObject();
        s.addProperty("idsolicitud", id);
        s.add("idcliente", cliente.get("idcliente"));
        s.addProperty("nombreapellidoscliente", texto(cliente, "nombreapellidos"));
        s.addProperty("dirorigen", texto(c, "dirOrigen"));
        s.addProperty("referenciaorigen", texto(c, "referenciaOrigen"));
        s.addProperty("dirdestino", texto(c, "dirDestino"));
        s.addProperty("latorigen", numero(c, "latitud"));
        s.addProperty("lngorigen", numero(c, "longitud"));
        s.addProperty("importe", numero(c, "importe"));
        s.addProperty("tipovoucher", texto(c, "tipoVoucher"));
        s.addProperty("motivo", texto(c, "motivo"));
        s.addProperty("ot", texto(c, "ordenTrabajo"));
        s.addProperty("movilcliente", texto(c, "telefonoContacto"));
        s.addProperty("idempresa", (int) numero(c, "idempresa"));
        s.addProperty("empresa", texto(c, "empresa"));
        s.addProperty("escorporativo", "voucher".equals(texto(c, "tiposolicitud")));
        s.addProperty("activa", true);
        s.addProperty("fechahora", LocalDateTime.now().format(FECHA));
        s.addProperty("recorrido", 0.0);
        cambiarEstado(s, SOLICITADA, "Solicitada");
        solicitudes.put(id, s);
        JsonObject respuesta = respuesta(true, "message", "Solicitud registrada.");
        respuesta.addProperty("idsolicitud", id);
        return respuesta;
    }

    /** A history row with the keys TripHistoryActivity reads. */
    private static JsonObject viaje(JsonObject s) {
        JsonObject v = new JsonObject();
        String fecha = texto(s, "fechahora");
        v.addProperty("id", texto(s, "idsolicitud"));
        v.addProperty("date", fecha.substring(0, 10));
        v.addProperty("time", fecha.substring(11, 16));
        v.addProperty("status", texto(s, "estadosolicitud"));
        v.addProperty("driver_name", s.has("nombreapellidosconductor") ? texto(s, "nombreapellidosconductor") : "Sin conductor");
        v.addProperty("driver_rating", s.has("calificacion") ? texto(s, "calificacion") + " / 5" : "Sin calificar");
        v.addProperty("driver_photo", s.has("idconductor") ? "conductor" + texto(s, "idconductor") + ".png" : "");
        v.addProperty("car_plate", s.has("placa") ? texto(s, "placa") : "-");
        v.addProperty("origin", texto(s, "dirorigen"));
        v.addProperty("destination", texto(s, "dirdestino"));
        v.addProperty("distance", String.format(Locale.US, "%.1f km", numero(s, "recorrido") / 1000));
        long minutos = s.has("fechainicio") && s.has("fechafin") ? Duration.between(
                LocalDateTime.parse(texto(s, "fechainicio"), FECHA), LocalDateTime.parse(texto(s, "fechafin"), FECHA)).toMinutes() : 0;
        v.addProperty("duration", minutos + " min");
        v.addProperty("price", String.format(Locale.US, "$%.2f", numero(s, "importe")));
        return v;
    }

    // ---------------------------------------------------------------- Google web APIs

    private static JsonObject ruta(Map<String, String> q) {
        // Unlike the Google Directions API, which routes along roads and checks its key, this stub
        // reads only origin and destination. It returns one leg with the great-circle distance and
        // a time at a fixed 30 km/h, always with status OK. For example, 5000 m gives 600 s, shown
        // as "10 min".
        double[] origen = coordenadas(q.get("origin")), destino = coordenadas(q.get("destination"));
        double metros = distancia(origen[0], origen[1], destino[0], destino[1]);
        long segundos = Math.round(metros / VELOCIDAD_M_S);
        Map<String, Object> leg = Map.of(
                "distance", Map.of("text", String.format(Locale.US, "%.1f km", metros / 1000), "value", Math.round(metros)),
                "duration", Map.of("text", Math.max(1, Math.round(segundos / 60.0)) + " min", "value", segundos));
        return json(Map.of("routes", List.of(Map.of("legs", List.of(leg))), "status", "OK"));
    }

    /**
     * Unlike the Google Geocoding API, this stub reads only latlng. It always returns exactly one
     * result, named after the nearest seeded place, with location_type ROOFTOP and status OK.
     */
    private static JsonObject geocode(Map<String, String> q) {
        double[] punto = coordenadas(q.get("latlng"));
        Map<String, Object> resultado = Map.of("formatted_address", texto(masCercano(punto[0], punto[1]), "nombre"),
                "geometry", Map.of("location_type", "ROOFTOP"));
        return json(Map.of("results", List.of(resultado), "status", "OK"));
    }

    private static double[] coordenadas(String latlng) {
        String[] partes = latlng.split(",");
        return new double[]{Double.parseDouble(partes[0].trim()), Double.parseDouble(partes[1].trim())};
    }

    private static JsonObject masCercano(double lat, double lng) {
        JsonObject mejor = null;
        double menor = Double.MAX_VALUE;
        for (JsonElement e : lugares) {
            JsonObject lugar = e.getAsJsonObject();
            double d = distancia(lat, lng, numero(lugar, "latitud"), numero(lugar, "longitud"));
            if (d < menor) {
                menor = d;
                mejor = lugar;
            }
        }
        return mejor;
    }

    /** Great-circle distance in metres. */
    private static double distancia(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- driver's side

    /** Takes a request through its states and pushes the matching event to its client. */
    private static JsonObject control(String accion, JsonObject c) {
        if ("cerrarsesion".equals(accion)) {
            return enviar(Long.parseLong(texto(c, "idcliente")), accion, new JsonObject());
        }
        if ("audio".equals(accion)) {
            return enviar(Long.parseLong(texto(c, "idcliente")), "audio-conductor-web", c);
        }
        JsonObject s = solicitudes.get((int) numero(c, "idsolicitud"));
        if (s == null) {
            return respuesta(false, "message", "Solicitud no encontrada.");
        }
        JsonObject datos = new JsonObject();
        datos.add("idsolicitud", s.get("idsolicitud"));
        switch (accion) {
            case "aceptar": {
                if (s.get("idestado").getAsInt() != SOLICITADA) {
                    return respuesta(false, "message", "La solicitud ya no espera unidad.");
                }
                JsonObject conductor = c.has("idconductor") ? buscar(conductores, "idconductor", texto(c, "idconductor"))
                        : conductores.get(0).getAsJsonObject();
                s.add("idconductor", conductor.get("idconductor"));
                s.add("idtaxi", conductor.get("idtaxi"));
                s.add("nombreapellidosconductor", conductor.get("nombre"));
                s.add("telefonoconductor", conductor.get("telefono"));
                s.add("codigovehiculo", conductor.get("codigo"));
                s.add("placa", conductor.get("placa"));
                s.add("marca", conductor.get("marca"));
                s.add("color", conductor.get("color"));
                s.addProperty("lattaxi", numero(s, "latorigen") + 0.01);
                s.addProperty("lngtaxi", numero(s, "lngorigen") + 0.01);
                cambiarEstado(s, ACEPTADA, "Aceptada");
                datos = enProceso(s);
                datos.addProperty("audio", "solicitud_aceptada.wav");
                return enviar(s.get("idcliente").getAsLong(), "solicitudaceptadaporconductor", datos);
            }
            case "posicion":
                if (s.get("idestado").getAsInt() == EJECUTADA) {
                    s.addProperty("recorrido", numero(s, "recorrido")
                            + distancia(numero(s, "lattaxi"), numero(s, "lngtaxi"), numero(c, "latitud"), numero(c, "longitud")));
                }
                s.add("lattaxi", c.get("latitud"));
                s.add("lngtaxi", c.get("longitud"));
                datos.add("latitud", c.get("latitud"));
                datos.add("longitud", c.get("longitud"));
                return enviar(s.get("idcliente").getAsLong(), "geolocalizacion_conductor", datos);
            case "llegue":
                cambiarEstado(s, EN_EL_PUNTO, "Unidad en el punto de encuentro");
                datos.addProperty("audio", "unidad_llego.wav");
                return enviar(s.get("idcliente").getAsLong(), "llegue_conductor", datos);
            case "iniciar":
                cambiarEstado(s, EJECUTADA, "En viaje");
                s.addProperty("fechainicio", LocalDateTime.now().format(FECHA));
                datos.addProperty("audio", "viaje_iniciado.wav");
                return enviar(s.get("idcliente").getAsLong(), "solicitudejecutada", datos);
            case "completar":
                cambiarEstado(s, COMPLETADA, "Completada");
                s.addProperty("fechafin", LocalDateTime.now().format(FECHA));
                if (c.has("importe")) {
                    s.add("importe", c.get("importe"));
                }
                datos.addProperty("audio", "viaje_completado.wav");
                datos.add("importe", s.get("importe"));
                return enviar(s.get("idcliente").getAsLong(), "solicitudcompletada", datos);
            case "cancelar":
                cambiarEstado(s, CANCELADA, "Cancelada");
                datos.addProperty("audio", "solicitud_cancelada.wav");
                return enviar(s.get("idcliente").getAsLong(), "cancelarsolicitud", datos);
            case "importe":
                s.add("importe", c.get("importe"));
                datos.add("importe", c.get("importe"));
                return enviar(s.get("idcliente").getAsLong(), "cambiovalorsolicitud", datos);
            default:
                return null;
        }
    }

    private static void cambiarEstado(JsonObject s, int idestado, String nombre) {
        s.addProperty("idestado", idestado);
        s.addProperty("estadosolicitud", nombre);
        s.addProperty("activa", idestado != COMPLETADA && idestado != CANCELADA);
    }

    /** {success, solicitud, taxi} for a request, as the app reads it. */
    private static JsonObject enProceso(JsonObject s) {
        JsonObject taxi = new JsonObject();
        taxi.addProperty("placa", texto(s, "placa"));
        taxi.addProperty("marca", texto(s, "marca"));
        taxi.addProperty("color", texto(s, "color"));
        JsonObject datos = respuesta(true, "message", "");
        datos.add("solicitud", s);
        datos.add("taxi", taxi);
        return datos;
    }

    private static JsonObject enviar(long idcliente, String evento, JsonObject datos) {
        WebSocket conexion = conexiones.get(idcliente);
        if (conexion == null || !conexion.isOpen()) {
            return respuesta(false, "message", "El cliente " + idcliente + " no está conectado.");
        }
        JsonObject mensaje = new JsonObject();
        mensaje.addProperty("event", evento);
        mensaje.add("data", datos);
        conexion.send(mensaje.toString());
        return respuesta(true, "message", evento + " enviado.");
    }

    // ---------------------------------------------------------------- WebSocket

    /** One connection per client, identified by the idcliente header the app sends. */
    private static final class CanalClientes extends WebSocketServer {
        final CountDownLatch iniciado = new CountDownLatch(1);

        CanalClientes() {
            super(new InetSocketAddress("127.0.0.1", PUERTO_WS));
        }

        @Override
        public void onStart() {
            iniciado.countDown();
        }

        @Override
        public void onOpen(WebSocket conexion, ClientHandshake saludo) {
            long idcliente = Long.parseLong(saludo.getFieldValue("idcliente"));
            conexion.setAttachment(idcliente);
            synchronized (Backend.class) {
                conexiones.put(idcliente, conexion);
            }
        }

        @Override
        public void onClose(WebSocket conexion, int codigo, String motivo, boolean remoto) {
            synchronized (Backend.class) {
                conexiones.remove(conexion.<Long>getAttachment(), conexion);
            }
        }

        @Override
        public void onMessage(WebSocket conexion, String texto) {
            JsonObject m = JsonParser.parseString(texto).getAsJsonObject();
            long idcliente = conexion.<Long>getAttachment();
            synchronized (Backend.class) {
                String evento = texto(m, "event");
                JsonObject s = solicitudes.get((int) numero(m, "idsolicitud"));
                if (evento.equals("solicitudenprocesocliente")) {
                    JsonObject abierta = null;
                    for (JsonObject otra : solicitudes.values()) {
                        if (otra.get("idcliente").getAsLong() == idcliente && otra.get("activa").getAsBoolean()) {
                            abierta = otra;
                        }
                    }
                    enviar(idcliente, evento, abierta != null ? enProceso(abierta)
                            : respuesta(false, "message", "No tiene solicitudes en proceso."));
                } else if (evento.equals("cancelarsolicitudenproceso")) {
                    boolean propia = s != null && s.get("idcliente").getAsLong() == idcliente && s.get("activa").getAsBoolean();
                    if (propia) {
                        cambiarEstado(s, CANCELADA, "Cancelada");
                    }
                    JsonObject datos = respuesta(propia, "message", propia ? "Solicitud cancelada." : "No se pudo cancelar.");
                    datos.add("idsolicitud", m.get("idsolicitud"));
                    enviar(idcliente, evento, datos);
                } else if (evento.equals("calificarconductor") && s != null) {
                    s.add("calificacion", m.get("rating"));
                    s.add("comentario", m.get("comentario"));
                } else if (evento.equals("obtenerfotoconductor")) {
                    JsonObject datos = new JsonObject();
                    datos.add("idsolicitud", m.get("idsolicitud"));
                    datos.addProperty("foto", "conductor" + texto(m, "idconductor") + ".png");
                    enviar(idcliente, evento, datos);
                } else if (evento.equals("geolocalizacion-conductor")) {
                    JsonObject cliente = buscar(clientes, "idcliente", String.valueOf(idcliente));
                    if (cliente != null) {
                        cliente.add("latitud", m.get("latitud"));
                        cliente.add("longitud", m.get("longitud"));
                        System.out.println("[WebSocket] Ubicación del cliente " + idcliente + ": "
                                + texto(m, "latitud") + ", " + texto(m, "longitud"));
                    }
                }
            }
        }

        @Override
        public void onError(WebSocket conexion, Exception error) {
            System.out.println("[WebSocket] " + error);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject buscar(JsonArray lista, String clave, String valor) {
        for (JsonElement e : lista) {
            if (texto(e.getAsJsonObject(), clave).equals(valor)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String texto(JsonObject o, String clave) {
        JsonElement valor = o == null ? null : o.get(clave);
        if (valor == null || valor.isJsonNull()) {
            return "";
        }
        return valor.isJsonPrimitive() && valor.getAsJsonPrimitive().isNumber() && valor.getAsDouble() == Math.rint(valor.getAsDouble())
                ? String.valueOf(valor.getAsLong()) : valor.getAsString();
    }

    private static double numero(JsonObject o, String clave) {
        String valor = texto(o, clave);
        return valor.isEmpty() ? 0 : Double.parseDouble(valor);
    }

    private static JsonObject json(Map<String, Object> valores) {
        return new Gson().toJsonTree(valores).getAsJsonObject();
    }

    private static JsonObject respuesta(boolean exito, String clave, String texto) {
        JsonObject r = new JsonObject();
        r.addProperty("success", exito);
        r.addProperty(clave, texto);
        return r;
    }

    /** A quarter second of a 660 Hz tone. */
    private static byte[] wav() {
        int muestras = 2000, tasa = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + muestras * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + muestras * 2).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(tasa).putInt(tasa * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(muestras * 2);
        for (int i = 0; i < muestras; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 660 * i / tasa)));
        }
        return b.array();
    }

    /** A driver photo: a blue disc. */
    private static byte[] png() throws IOException {
        BufferedImage imagen = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = imagen.createGraphics();
        g.setColor(new Color(0x3949AB));
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        ImageIO.write(imagen, "png", salida);
        return salida.toByteArray();
    }

    private static final String TERMINOS = "<!DOCTYPE html><html lang=\"es\"><head><meta charset=\"utf-8\">"
            + "<title>Términos y condiciones</title></head><body><h1>Términos y condiciones</h1>"
            + "<p>El servicio de taxi se presta por las unidades afiliadas. El valor estimado del viaje puede "
            + "cambiar según la ruta recorrida. El cliente se compromete a cancelar las solicitudes que no "
            + "vaya a usar y a tratar con respeto al conductor.</p>"
            + "<p>Los datos personales se usan solo para prestar el servicio.</p></body></html>";
}
