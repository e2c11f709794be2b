/*
 * Stand-in for the AMap map SDK (a native map renderer that cannot run here): a marker's options.
 */
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
