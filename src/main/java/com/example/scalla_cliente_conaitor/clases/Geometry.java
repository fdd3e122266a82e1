/*
 * Gson-mapped holder exposing only the location_type JSON field through a read-only getter.
 */
package com.example.scalla_cliente_conaitor.clases;

import com.google.gson.annotations.SerializedName;

public class Geometry {
    @SerializedName("location_type")
    private String locationType;

    public String getLocationType() {
        return locationType;
    }
}
