// Stand-in for the Baidu map SDK's BaiduMap: nothing is drawn; it keeps the added markers, the last
// animated map status and the marker click listener. Tests use getMarkers(), getMapStatus() and
// performMarkerClick() to act as a user tapping a marker.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private MapStatus mapStatus;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    /**
     * Removes all markers.
     */
    public void clear() {
        markers.clear();
    }

    /**
     * Makes a Marker from MarkerOptions, keeps it and returns it.
     */
    public Overlay addOverlay(OverlayOptions options) {
        if (!(options instanceof MarkerOptions)) {
            throw new IllegalArgumentException("stand-in BaiduMap only supports MarkerOptions");
        }
        MarkerOptions markerOptions = (MarkerOptions) options;
        Marker marker = new Marker(markerOptions.position, markerOptions.icon);
        markers.add(marker);
        return marker;
    }

    /**
     * No animation; the status is only kept.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * For tests: the markers now on the map, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /**
     * For tests: the last animated map status, or null.
     */
    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /**
     * For tests: acts as a tap on the marker. Calls the listener and returns its answer; returns
     * false when no listener is set or the marker is not on the map.
     */
    public boolean performMarkerClick(Marker marker) {
        if (markerClickListener == null || !markers.contains(marker)) {
            return false;
        }
        return markerClickListener.onMarkerClick(marker);
    }
}
