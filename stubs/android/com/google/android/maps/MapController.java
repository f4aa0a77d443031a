// Stand-in for Google's Maps add-on: moves and zooms the MapView stand-in.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }

    public int setZoom(int zoomLevel) {
        mapView.setZoom(Math.max(1, Math.min(21, zoomLevel)));
        return mapView.getZoomLevel();
    }
}
