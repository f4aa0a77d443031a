/*
 * Shows a fixed disclaimer layout and, on each resume, sets the scroll view's top margin in pixels
 * according to screen density.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class DisclaimerActivity extends Activity {
	
	private int density;
	private ScrollView scroll;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.disclaimer);
	}
	
	public void onResume(){
		super.onResume();
		
		density=getResources().getDisplayMetrics().densityDpi;
		
		scroll = (ScrollView) findViewById(R.id.scroll);
		// The cast needs the scroll view's parent to give it margin-capable layout params.
		ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) scroll.getLayoutParams();
		
		// Top margin in pixels per screen density
		switch(density){
			case DisplayMetrics.DENSITY_LOW: margins.setMargins(0, 68, 0, 0); break;
			case DisplayMetrics.DENSITY_MEDIUM: margins.setMargins(0, 91, 0, 0); break;
			case DisplayMetrics.DENSITY_HIGH: margins.setMargins(0, 137, 0, 0); break;
			// Other densities keep whatever margin the layout file sets.
			default: break;
		}
	}

}
