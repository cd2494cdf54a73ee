// Stand-in for AMap's map controller: keeps the markers added and applies camera updates to its position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(null, 10f);

    public void addMarker(MarkerOptions options) { markers.add(options); }
    public List<MarkerOptions> getMapScreenMarkers() { return markers; }
    public void moveCamera(CameraUpdate update) { camera = update.apply(camera); }
    public CameraPosition getCameraPosition() { return camera; }
}
