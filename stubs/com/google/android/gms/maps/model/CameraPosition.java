// Stand-in for Google Maps (play-services-maps): where the map's camera looks.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;

    /**
     * Only a target is taken here, unlike Google Maps, which also takes zoom, tilt and bearing.
     */
    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
