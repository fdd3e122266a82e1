/*
 * Stand-in for the Google Places SDK (stubs/places): the served versions lack the members this app
 * calls, and Google's place search screen and server are not rebuilt here. Only the members the
 * app calls exist.
 */
package com.google.android.libraries.places.api.model;

import java.util.List;

/** One part of an address (street, locality, ...) with its types. */
public abstract class AddressComponent {
    public abstract String getName();

    public abstract String getShortName();

    public abstract List<String> getTypes();
}
