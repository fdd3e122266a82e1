/*
 * Declares one Retrofit GET call; the returned Call sends nothing until it is executed or
 * enqueued.
 */
package com.example.scalla_cliente_conaitor.interfaces;

import com.example.scalla_cliente_conaitor.clases.DirectionsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Directions web API; origin and destination are "lat,lng" texts.
 */
public interface GoogleDirectionsAPI {
    /**
     * Relative path, resolved against the Retrofit base URL; each argument becomes a query
     * parameter of the same name.
     */
    @GET("directions/json")
    Call<DirectionsResponse> getRoute(
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("key") String apiKey
    );
}
