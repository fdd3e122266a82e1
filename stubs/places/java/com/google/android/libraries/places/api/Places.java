/*
 * Stand-in for the Google Places SDK (stubs/places): the served versions lack the members this app
 * calls, and Google's place search screen and server are not rebuilt here. Only the members the
 * app calls exist.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        // An empty client, whereas the SDK's client sends place requests.
        return new PlacesClient() {
        };
    }
}
