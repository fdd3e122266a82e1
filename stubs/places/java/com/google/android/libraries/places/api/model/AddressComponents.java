/*
 * Stand-in for the Google Places SDK (stubs/places): the served versions lack the members this app
 * calls, and Google's place search screen and server are not rebuilt here. Only the members the
 * app calls exist.
 */
package com.google.android.libraries.places.api.model;

import java.util.List;

/** The parts of a place's address; the search screen is what fills them. */
public abstract class AddressComponents {
    public abstract List<AddressComponent> asList();
}
