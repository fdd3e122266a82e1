/*
 * Stand-in for the Google Places SDK (stubs/places): the served versions lack the members this app
 * calls, and Google's place search screen and server are not rebuilt here. Only the members the
 * app calls exist.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The place search screen's contract: build() makes the Intent that asks for it, carrying the mode,
 * the requested fields and the countries; the screen answers RESULT_OK with the chosen place's
 * address and position in the EXTRA_* extras, which getPlaceFromIntent reads back.
 */
public final class Autocomplete {
    public static final String ACTION = "com.google.android.libraries.places.widget.AUTOCOMPLETE";
    public static final String EXTRA_MODE = "places_mode";
    public static final String EXTRA_FIELDS = "places_fields";
    public static final String EXTRA_COUNTRIES = "places_countries";
    public static final String EXTRA_ADDRESS = "places_address";
    public static final String EXTRA_LATITUDE = "places_latitude";
    public static final String EXTRA_LONGITUDE = "places_longitude";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra(EXTRA_LATITUDE) && intent.hasExtra(EXTRA_LONGITUDE)
                ? new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0))
                : null;
        // Address components are always null here, unlike the SDK's place.
        return new Place(intent.getStringExtra(EXTRA_ADDRESS), latLng, null);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private List<String> countries = new ArrayList<>();

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setCountries(List<String> countries) {
            this.countries = countries;
            return this;
        }

        public Intent build(Context context) {
            ArrayList<String> fieldNames = new ArrayList<>();
            for (Place.Field field : fields) {
                fieldNames.add(field.name());
            }
            // An implicit Intent on ACTION, whereas the SDK's Intent opens its own search screen.
            return new Intent(ACTION)
                    .putExtra(EXTRA_MODE, mode.name())
                    .putStringArrayListExtra(EXTRA_FIELDS, fieldNames)
                    .putStringArrayListExtra(EXTRA_COUNTRIES, new ArrayList<>(countries));
        }
    }
}
