// Stand-in for Google's Maps add-on: a plain view that keeps the overlays, centre and zoom the
// app sets, and draws no map tiles.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoom = 1;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFC8E6C9);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** This stand-in draws no controls. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    void setCenter(GeoPoint point) {
        center = point;
    }

    void setZoom(int level) {
        zoom = level;
    }
}
