// Stand-in for Google's Maps add-on: the base of what a MapView shows over its map.
package com.google.android.maps;

public abstract class Overlay {
}
