/*
 * Stand-in for the AMap map SDK (a native map renderer that cannot run here): the style of the
 * my-location dot; there is no location here to show.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
    private long interval;
    private int type;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }
}
