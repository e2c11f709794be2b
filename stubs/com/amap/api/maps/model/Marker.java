/*
 * Stand-in for the AMap map SDK (a native map renderer that cannot run here): a marker on the map.
 */
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
