/*
 * Stand-in for the Google Places SDK (stubs/places): the served versions lack the members this app
 * calls, and Google's place search screen and server are not rebuilt here. Only the members the
 * app calls exist.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place chosen in the search screen: its address, position and address parts. */
public final class Place {
    /**
     * Only four of the SDK's many fields exist here.
     */
    public enum Field { ADDRESS, ADDRESS_COMPONENTS, LAT_LNG, VIEWPORT }

    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    public Place(String address, LatLng latLng, AddressComponents addressComponents) {
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }
}
