// Stand-in for Google's Maps add-on: an overlay of items that the subclass creates; it draws
// nothing, and a tap on item i reaches onTap(i).
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    public ItemizedOverlay(Drawable defaultMarker) {
    }

    /** Anchors the marker's bottom centre on its point. */
    protected static Drawable boundCenterBottom(Drawable marker) {
        int width = marker.getIntrinsicWidth();
        int height = marker.getIntrinsicHeight();
        marker.setBounds(-width / 2, -height, width - width / 2, 0);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** This stand-in draws nothing, so it keeps no item cache to refresh. */
    protected final void populate() {
    }

    protected boolean onTap(int index) {
        return false;
    }
}
