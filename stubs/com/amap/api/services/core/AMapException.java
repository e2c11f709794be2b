/*
 * Stand-in for the AMap search SDK (its geocoder needs the AMap servers): result codes.
 */
package com.amap.api.services.core;

public class AMapException {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_SERVICE_UNKNOWN_ERROR = 1903;
}
