package com.example.scalla_cliente_conaitor.clases;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a geocode reply; only the results list is mapped.
 */
public class GeocodingResponse {
    @SerializedName("results")
    private List<GeocodingResult> results;

    /**
     * Null when the reply has no "results" key, so callers should check before iterating.
     */
    public List<GeocodingResult> getResults() {
        return results;
    }
}
