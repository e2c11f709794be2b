/*
 * Stand-in for the AMap search SDK (its geocoder needs the AMap servers): a name search, see GeocodeSearch.
 */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }

    public String getLocationName() {
        return locationName;
    }
}
