package com.garlaren.android.CherrySSD;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The markers of one office's map. Tapping a marker shows the office's address.
 */
public class MapItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context mContext;
	private String mAddress;

	public MapItemizedOverlay(Drawable defaultMarker, Context context, String address) {
		super(boundCenterBottom(defaultMarker));
		mContext = context;
		mAddress = address;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle(mOverlays.get(index).getTitle());
		dialog.setMessage(mAddress);
		dialog.show();
		return true;
	}
}
