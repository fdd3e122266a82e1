/*
 * Response holder with a success flag, strings and nullable idsolicitud.
 */
package com.example.scalla_cliente_conaitor.clases;

public class RespuestaRegistro {
    public boolean success;
    public String message;
    public String data;
    public Integer idsolicitud;
}
