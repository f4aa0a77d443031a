// Stand-in for Google's Maps add-on (not served by any registry here; a renderer): the members
// this app calls, drawing no map.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
