/*
 * Stand-in for the AMap map SDK (a native map renderer that cannot run here): keeps the markers, the
 * camera and the listeners.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget;
    private float cameraZoom = 10f;
    /**
     * The listeners are only stored: this stub never calls them, while AMap calls them on taps and
     * marker drags, so the tests call the activity's callbacks themselves.
     */
    private OnMapClickListener mapClickListener;
    private OnMarkerDragListener markerDragListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        CameraUpdate.Delegate delegate = update.getCameraUpdateFactoryDelegate();
        cameraTarget = delegate.target;
        cameraZoom = delegate.zoom;
    }
}
