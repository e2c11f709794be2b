/*
 * Stand-in for the AMap map SDK (a native map renderer that cannot run here): builds camera moves.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdate update = new CameraUpdate();
        update.getCameraUpdateFactoryDelegate().target = latLng;
        return update;
    }
}
