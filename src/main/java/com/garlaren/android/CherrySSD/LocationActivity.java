/*
 * Shows one destination, passed in as string extras, as a marker on a map and offers three
 * actions: mark the user's last known position, open directions in a viewer app, and dial the
 * destination's phone number after a confirmation. The latitude and longitude strings are parsed
 * once in onCreate for the map, but the directions URL reuses the original strings. Both location
 * buttons ask the location manager again on each click and write the result into the shared fields
 * mylat and mylong. A single overlay, mymarker, holds the destination marker and every
 * user-position marker that is added.
 */
package com.garlaren.android.CherrySSD;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class LocationActivity extends MapActivity
{
	MapController mc;
	String Loc_longitude,Loc_latitude;
	double loc_longi,loc_lat;
	Button Direction;
	ImageButton mylocation;
	TextView head;
	MapView map;
	double mylat,mylong;
	List<Overlay> mapOverlays;
	MapItemizedOverlay mymarker;
	Button call;
	String address, phone, title;
	int op=0;
	
	private String provider;
	private LocationManager locationManager;
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        Direction=(Button)findViewById(R.id.direction);
        mylocation=(ImageButton)findViewById(R.id.userlocation);
        head=(TextView)findViewById(R.id.head);
        call=(Button)findViewById(R.id.call);
        
        Loc_longitude=getIntent().getExtras().getString("longitude");
        Loc_latitude=getIntent().getExtras().getString("latitude");
        address=getIntent().getExtras().getString("address");
        title=getIntent().getExtras().getString("title");
        phone=getIntent().getExtras().getString("phone");
        head.setText(title + " Location" );
        call.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(LocationActivity.this);
				builder.setMessage("Are You Sure you Want To Call " + title + " ?");
				   builder.setTitle("Call " + title + "?").setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
				   {
					     public void onClick(DialogInterface dialog, int which) 
					     {
					      dialog.dismiss();
					     }
					    }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					     public void onClick(DialogInterface dialog, int id) {
					      call();
					     }
					    }); 
						 AlertDialog alert = builder.create();
						 alert.show();
			}
		});
		              
        // A value such as "40.7" parses to 40.7; a non-numeric string throws
        // NumberFormatException, and creation fails.
        loc_lat = Double.parseDouble(Loc_latitude );
        loc_longi = Double.parseDouble(Loc_longitude);

        map=(MapView)findViewById(R.id.mapview);
        mapOverlays = map.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.location_marker);
        mymarker = new MapItemizedOverlay(drawable, this, address);
        // GeoPoint takes microdegrees; 40.7 becomes 40700000, and the cast truncates toward zero.
        latitude = (int) (loc_lat * 1E6);
        longitude = (int) (loc_longi * 1E6);
        GeoPoint storemarker = new GeoPoint(latitude, longitude);
        OverlayItem olstore = new OverlayItem(storemarker, "", "Tiffany's");
        map.setBuiltInZoomControls(true);
        mymarker.addOverlay(olstore);
        mapOverlays.add(mymarker);
        mc=map.getController();
        mc.animateTo(storemarker);
        // The destination view starts closer in (zoom 17) than the user-position view (zoom 14).
        mc.setZoom(17);
        
        mylocation.setOnClickListener(new View.OnClickListener() 
        {
    		@Override
    		public void onClick(View v) 
    		{
    			// Get the location manager
    			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    			// Define the criteria how to select the location provider
    			Criteria criteria = new Criteria();
    			criteria.setAccuracy(Criteria.ACCURACY_FINE);
    			criteria.setPowerRequirement(Criteria.POWER_LOW);
    			// true limits the choice to enabled providers, and gives null when none is enabled.
    			provider = locationManager.getBestProvider(criteria, true);
    			Location location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
    			if(location!=null){
    				mylat = location.getLatitude();
    				mylong = location.getLongitude();
    			}
    			else{
    				// With no location, the user marker is placed at 0,0 and the map moves there.
    				mylong = mylat=0;
    				Toast.makeText(LocationActivity.this, "Provider Unavailable",2000).show();
    			}
    			
    			 map.setBuiltInZoomControls(true);
    	         GeoPoint ln = new GeoPoint((int) (mylat * 1E6),(int) (mylong * 1E6));
    	         mc=map.getController();
    	         mc.animateTo(ln);
    	         mc.setZoom(14);
    	         OverlayItem olln=new OverlayItem(ln, "", "");
    	         // Each click adds another item to the same overlay, so earlier user-position
    	         // markers stay on the map.
    	         mymarker.addOverlay(olln);
    	         mapOverlays.add(mymarker);
    		}
    	});
    
        
        
        Direction.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
	            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	         	Criteria criteria = new Criteria();

	         	criteria.setAccuracy(Criteria.ACCURACY_FINE);
	         	criteria.setPowerRequirement(Criteria.POWER_LOW);
	         	// Passing false lets disabled providers be chosen, so the last known location may
	         	// be null.
	         	provider = locationManager.getBestProvider(criteria, false);
	        	Location location = locationManager.getLastKnownLocation(provider);
	        	// If reading the location throws, mylat and mylong keep their previous values,
	        	// which are 0 until a location has been read.
	        	try
	             {mylat = location.getLatitude();
	        	 mylong = location.getLongitude();
	        	 }
	        	 catch(Exception ex)
	        	 {
	        		 Toast.makeText(LocationActivity.this, "Provider Unavailable",2000).show();
	        	 }
	        	// Builds saddr from the user's coordinates and daddr from the destination strings,
	        	// for example saddr=12.5,3.25&daddr= followed by the destination latitude and
	        	// longitude.
	        	String dir = "http://maps.google.com/maps?saddr=";
	        	dir += Double.toString(mylat) + "," + Double.toString(mylong) +"&daddr=";
	     		dir += Loc_latitude + "," + Loc_longitude;
	     		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(dir));
	            startActivity(it);
				}
		});
    }
    
    private void call()
	{
		try 
		{
		    // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
		    // the call.
		    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
		    startActivity(intent);
		} 
		catch(Exception e) 
		{
		    e.printStackTrace();
		    Toast.makeText(getApplicationContext(), "Call Failed", Toast.LENGTH_SHORT).show();
		}
	}
  
    /**
     * MapActivity requires this method; false declares that no route is drawn on this map.
     */
    protected boolean isRouteDisplayed(){return false;}
	/**
	 * Destination coordinates in microdegrees, set in onCreate.
	 */
	int latitude, longitude;
    
}
