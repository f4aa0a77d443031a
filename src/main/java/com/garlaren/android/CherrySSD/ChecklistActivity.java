/*
 * Shows the checklist layout and, on each resume, sets the scroll view's top margin from the
 * screen density class. Densities outside low, medium and high keep the layout's own margin.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ChecklistActivity extends Activity {
	private int density;
	private ScrollView scroll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checklist);
	}
	
	@Override
    public void onResume() {
    	super.onResume();
    	
    	// densityDpi holds the bucket constant, so the switch below matches exact buckets only.
    	density= getResources().getDisplayMetrics().densityDpi;
    	scroll = (ScrollView)findViewById(R.id.scroll);
    	ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)scroll.getLayoutParams();
    	// setMargins takes raw pixels, so low gets 68, medium 91 and high 137 pixels.
    	switch(density)
			{
				case DisplayMetrics.DENSITY_LOW:
					mlp.setMargins(0, 68, 0, 0);
					break;
				case DisplayMetrics.DENSITY_MEDIUM:
					mlp.setMargins(0, 91, 0, 0);
					break;
				case DisplayMetrics.DENSITY_HIGH:
					mlp.setMargins(0, 137, 0, 0);
					break;
			}
    }
}
