/*
 * Stand-in for the AMap map SDK (a native map renderer that cannot run here): a camera move.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {
    private final Delegate delegate = new Delegate();

    public static final class Delegate {
        public LatLng target;
        public float zoom = 10f;
    }

    public Delegate getCameraUpdateFactoryDelegate() {
        return delegate;
    }
}
