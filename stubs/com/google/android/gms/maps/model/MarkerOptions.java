// Stand-in for Google Maps (play-services-maps): the options of a marker, which the stand-in map does not draw.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    /**
     * The position is dropped here, unlike Google Maps, which keeps it.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }
}
