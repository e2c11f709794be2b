/*
 * Stand-in for the AMap search SDK (its geocoder needs the AMap servers): an offline geocoder over
 * the table of places in amap-places.csv (name, province, city, district, latitude, longitude):
 * a name search finds the first place whose name or region holds the words, a coordinate the
 * nearest place. Answers come on the main thread through the same listener, with
 * CODE_AMAP_SERVICE_UNKNOWN_ERROR when nothing matches.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    private static List<String[]> places() throws IOException {
        List<String[]> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                GeocodeSearch.class.getResourceAsStream("/amap-places.csv"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.trim().isEmpty()) {
                    places.add(line.split(","));
                }
            }
        }
        return places;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Thread(() -> {
            String words = query.getLocationName().trim();
            String[] found = null;
            try {
                for (String[] place : places()) {
                    String region = place[1] + place[2] + place[3];
                    if (!words.isEmpty() && (place[0].contains(words) || words.contains(place[0])
                            || region.contains(words))) {
                        found = place;
                        break;
                    }
                }
            } catch (IOException | RuntimeException e) {
                found = null;
            }
            final List<GeocodeAddress> list = new ArrayList<>();
            if (found != null) {
                list.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(found[4]), Double.parseDouble(found[5]))));
            }
            final int code = found != null ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_SERVICE_UNKNOWN_ERROR;
            handler.post(() -> listener.onGeocodeSearched(new GeocodeResult(query, list), code));
        }).start();
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(() -> {
            // The query's radius is not used here: the nearest place in the table is returned
            // however far away it is, whereas AMap searches only within the radius.
            LatLonPoint point = query.getPoint();
            String[] nearest = null;
            double best = Double.MAX_VALUE;
            try {
                for (String[] place : places()) {
                    double dLat = Double.parseDouble(place[4]) - point.getLatitude();
                    double dLon = (Double.parseDouble(place[5]) - point.getLongitude())
                            * Math.cos(Math.toRadians(point.getLatitude()));
                    if (dLat * dLat + dLon * dLon < best) {
                        best = dLat * dLat + dLon * dLon;
                        nearest = place;
                    }
                }
            } catch (IOException | RuntimeException e) {
                nearest = null;
            }
            final RegeocodeAddress address = nearest == null ? null : new RegeocodeAddress(nearest[1], nearest[2], nearest[3]);
            final int code = address != null ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_SERVICE_UNKNOWN_ERROR;
            handler.post(() -> listener.onRegeocodeSearched(new RegeocodeResult(query, address), code));
        }).start();
    }
}
