/*
 * Response holder with a success flag and three strings.
 */
package com.example.scalla_cliente_conaitor.clases;

public class Respuesta {
    public boolean success;
    public String message;
    public String data;
    public String address;
}
