/*
 * Reads a JSON array of offices cached as text under "location" in the private "SOCIAL_DATA"
 * preferences, parses it into parallel arrays, and lists each office's name above a street, city
 * and state line. ParseData must run before the adapter is built, because the adapter keeps the
 * arrays it is handed. A tap on a row opens LocationActivity with that office's name, address,
 * phone and coordinates. When the cached text is empty, nothing is parsed and no adapter is set.
 */
package com.garlaren.android.CherrySSD;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

public class Offices extends ListActivity {

	/**
	 * These arrays are parallel: index i in each one describes the same office. ParseData sizes
	 * them all to the length of the JSON array. Until then the listed name and Address are empty,
	 * so cached text that is not a JSON array lists no office.
	 */
	String name[] = {};
	String phone[];
	String street[];
	String city[];
	String state[];
	String zip[];
	String Address[] = {};
	String lat[];
	String lng[];
	SharedPreferences pref;
	/**
	 * Count of offices in the last parsed array; stays 0 until ParseData reads one.
	 */
	int length = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.location);
	     pref = getSharedPreferences("SOCIAL_DATA",MODE_PRIVATE);
	     // A missing key yields the empty default, which skips parsing and leaves the list with no
	     // adapter.
	     String data = pref.getString("location", "");
	     if ( data.length() > 0 ) {
	    	 ParseData(data);
	    	 // Built after ParseData so it receives the newly sized arrays rather than the empty
	    	 // initial ones; each row shows name[i] over Address[i].
	    	 ListAdapter adapter = new ListAdapter(this, R.layout.office_row, name, Address);
	    	 setListAdapter(adapter);
	     }
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this,LocationActivity.class);
		i.putExtra("title",name[position]);
		i.putExtra("address",Address[position]);
		i.putExtra("phone",phone[position]);
		i.putExtra("longitude",lng[position]);
		i.putExtra("latitude",lat[position]);
		startActivity(i);
	}
	/**
	 * An entry lacking any of the eight keys makes getString throw, which ends the loop and shows
	 * the parse toast; entries before it stay filled and later ones stay null.
	 */
	void ParseData( String data ) {
		if ( data.length() > 0 ) {
		JSONArray jsArray;
		try {
			jsArray = new JSONArray(data);
			 length = jsArray.length();
			 name = new String[length];
			 phone = new String[length];
			 street = new String[length];
			 city = new String[length];
			 state = new String[length];
			 zip = new String[length];
			 lat = new String[length];
			 lng = new String[length];
			 // Street, city and state are joined with " , ", so the values S, C and ST give "S , C
			 // , ST"; zip is kept but not shown.
			 Address = new String[length];
			for (int i = 0; i < length ; i++ ) {
				name[i] = jsArray.getJSONObject(i).getString("location_name");
				phone[i] = jsArray.getJSONObject(i).getString("phone");
				street[i] = jsArray.getJSONObject(i).getString("street_address");
				city[i] = jsArray.getJSONObject(i).getString("city");
				state[i] = jsArray.getJSONObject(i).getString("state");
				zip[i] = jsArray.getJSONObject(i).getString("zip");
				lat[i] = jsArray.getJSONObject(i).getString("lat");
				lng[i] = jsArray.getJSONObject(i).getString("lng");
				Address[i] = street[i] + " , " + city[i] + " , " + state[i];
			}
		} catch (JSONException e) {
			Toast.makeText(this, "Could not parse data", Toast.LENGTH_SHORT).show();
		}
		}else {
			Toast.makeText(this, "No data", Toast.LENGTH_SHORT).show();
		}
		
	}
	/**
	 * Each row is inflated fresh from office_row without reusing convertView, and the name and
	 * address arrays it keeps decide both the row text and which rounded background the row gets.
	 */
	public class ListAdapter extends ArrayAdapter<String> {
		Context c;
		String address[];
		String name[];
		public ListAdapter(Context context, int textViewResourceId,
				String[] objects, String addr[]) {
			super(context,R.id.title, objects);
			this.c = context;
			this.name = objects;
			this.address = addr;
			
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   
		    View rowView = inflater.inflate(R.layout.office_row, parent, false);
		   
		    TextView title = (TextView) rowView.findViewById(R.id.title);
		    TextView addr = (TextView) rowView.findViewById(R.id.address);
		    LinearLayout rows = (LinearLayout) rowView.findViewById(R.id.ll);
		    // Later checks override earlier ones. With three rows, row 0 is rounded on top, row 1
		    // keeps the layout's background and row 2 is rounded at the bottom; with one row all
		    // three checks match and the fully rounded shape is applied last.
		    if ( position == 0  ) {
		    	rows.setBackgroundResource(R.drawable.ic_graphic_round_top);
		    }
		    if ( position == name.length-1  ) {
		    	rows.setBackgroundResource(R.drawable.ic_graphic_round_bottom);
		    }
		    if ( name.length == 1  ) {
		    	rows.setBackgroundResource(R.drawable.ic_graphic_round);
		    }
		    title.setText(name[position]);
		    addr.setText(address[position]);
		    return rowView;
		}
	}

}
