/*
 * Wraps a single private telefono string, set only through the constructor and never read back
 * here.
 */
package com.example.scalla_cliente_conaitor.clases;

public class CodigoValidacionRequest {
    private String telefono;

    public CodigoValidacionRequest(String telefono) {
        this.telefono = telefono;
    }
}
