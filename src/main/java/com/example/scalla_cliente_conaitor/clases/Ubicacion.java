/*
 * Holds a latitude and longitude pair as nullable Floats, with a check that both are usable.
 */
package com.example.scalla_cliente_conaitor.clases;

public class Ubicacion {
    private Float latitud;
    private Float longitud;
    public void setLatitud(Float latitud) {
        this.latitud = latitud;
    }
    public void setLongitud(Float longitud) {
        this.longitud = longitud;
    }
    public Float getLongitud() {
        return longitud;
    }
    public Float getLatitud() {
        return latitud;
    }
    /**
     * Returns false when either value is null or exactly 0.0f. A latitude of 0.0f with a longitude
     * of -78.5f fails, for example.
     */
    public boolean validarCoordenadas() {
        if (this.latitud == null || this.longitud == null ||
                this.latitud == 0.0f || this.longitud == 0.0f) {
            return false;
        } else {
            return true;
        }
    }
}
