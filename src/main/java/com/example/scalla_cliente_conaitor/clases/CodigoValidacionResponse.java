package com.example.scalla_cliente_conaitor.clases;

/**
 * Reply to a validation code request; a missing "success" key reads as false.
 */
public class CodigoValidacionResponse {
    private boolean success;
    /**
     * Callers read message directly; success is read only through isSuccess.
     */
    public String message;

    public boolean isSuccess() {
        return success;
    }
}
