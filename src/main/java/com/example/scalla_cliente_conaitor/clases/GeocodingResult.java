package com.example.scalla_cliente_conaitor.clases;

import com.google.gson.annotations.SerializedName;

/**
 * One geocode result: its formatted address and its geometry (location type).
 */
public class GeocodingResult {
    /**
     * Either field stays null when its key is absent from the result.
     */
    @SerializedName("formatted_address")
    private String formattedAddress;

    @SerializedName("geometry")
    private Geometry geometry;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
