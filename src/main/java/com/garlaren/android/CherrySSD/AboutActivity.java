/*
 * Reads the about data stored in shared preferences as JSON, splits it into parallel arrays for
 * attorneys and practice areas, and shows each set as a list with rounded rows. ParseData has to
 * run before the adapters are built, because the two length fields decide whether each list gets
 * an adapter. A tap on a row or on the About button builds an HTML fragment and starts
 * CalloutActivity inside AboutGroup.group, so the hosting group records it in its history. When
 * Constants.app_disabled is set, each of these handlers shows an unavailable alert instead.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends Activity {
	
	private ListView attorney;
	private ListView practice;
	Button AboutFirm;
	/**
	 * AttorneyNames, AttorneyImage and AttorneyBio are parallel arrays filled by ParseData, so a
	 * list position indexes all three.
	 */
	private String[] AttorneyNames;
	private String[] AttorneyImage;
	private String[] AttorneyBio;
	/**
	 * practiceAreas, practiceDescription and practiceImage are parallel arrays in the same way,
	 * indexed by the practice list position.
	 */
	private String[] practiceAreas;
	private String[] practiceDescription;
	private String[] practiceImage;
	String about;
	String aboutFirm = "";
	/**
	 * These stay 0 when parsing fails before the matching JSON array is read, and then that list
	 * never gets an adapter.
	 */
	int attorneyLength = 0;
	int practiceLength = 0;
	TextView title;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		attorney = (ListView)findViewById(R.id.attorneylist);
		practice = (ListView)findViewById(R.id.practicelist);
		AboutFirm = (Button)findViewById(R.id.aboutfirm);
		
		title = (TextView)findViewById(R.id.title);
		// The firm name comes from the home-data preferences, and the title is blank if it has not
		// been stored yet.
		SharedPreferences s_pref = getSharedPreferences(Constants.H_PREF, android.content.Context.MODE_PRIVATE);
		title.setText(s_pref.getString("law_firm", ""));
		
		// This must run before the checks below, because it sets the lengths and arrays that they
		// read.
		ParseData();
		
		// A list is only given an adapter when it has at least one entry.
		if(attorneyLength > 0)
		{
			ListAdapter a1 = new ListAdapter(AboutActivity.this, R.layout.row, AttorneyNames);
			attorney.setAdapter(a1);
			Utils.setListViewHeightBasedOnChildren(attorney);
		}
		if(practiceLength > 0)
		{
			ListAdapter a2 = new ListAdapter(AboutActivity.this, R.layout.row, practiceAreas);
			practice.setAdapter(a2);
			Utils.setListViewHeightBasedOnChildren(practice);
		}
		
		AboutFirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!Constants.app_disabled)
				{
					Intent intent = new Intent(AboutActivity.this, CalloutActivity.class);
					// about is still null if ParseData failed before reaching the "about" key, and
					// CalloutActivity then leaves its page empty.
					intent.putExtra("apidata", about);
					intent.putExtra("tab", 1);
					intent.putExtra("title", "About Us");
					// The group's local activity manager starts the callout under the id
					// "CalloutActivity". replaceView then shows its window and pushes that id, so
					// the group's back() can return to this screen.
					Window w = AboutGroup.group.getLocalActivityManager().startActivity("CalloutActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					View v = w.getDecorView();
					AboutGroup.group.replaceView(v, "CalloutActivity");
				}
				else
				{
					showUnavailableAlert();
				}
			}
		});
		
		attorney.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //attorney list click event
			public void onItemClick(AdapterView<?> a, View v, int i, final long id)
			{
				if(!Constants.app_disabled)
				{
					Intent intent = new Intent(AboutActivity.this, CalloutActivity.class);
					intent.putExtra("title", AttorneyNames[i]);
					String temp = "";
					// An empty image name adds no img tag, so only the bio text is sent.
					if(AttorneyImage[i].length() > 0) {
						temp = ImageURLEncoder(AttorneyImage[i]);
					}
					intent.putExtra("apidata", temp+AttorneyBio[i]);
					intent.putExtra("tab", 1);
					Window w = AboutGroup.group.getLocalActivityManager().startActivity("CalloutActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					View v1 = w.getDecorView();
					AboutGroup.group.replaceView(v1, "CalloutActivity");
				}
				else
				{
					showUnavailableAlert();
				}
			}
	    });
		
		practice.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //practice list click event
			public void onItemClick(AdapterView<?> a, View v, int i, final long id)
			{
				if(!Constants.app_disabled)
				{
					Intent intent = new Intent(AboutActivity.this, CalloutActivity.class);
					intent.putExtra("title", practiceAreas[i]);
					String temp = "";
					// As with attorneys, an empty image name means only the description is sent.
					if(practiceImage[i].length() > 0) {
						temp = ImageURLEncoder(practiceImage[i]);
					}
					intent.putExtra("apidata", temp+practiceDescription[i]);
					intent.putExtra("tab", 1);
					Window w = AboutGroup.group.getLocalActivityManager().startActivity("CalloutActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					View v1 = w.getDecorView();
					AboutGroup.group.replaceView(v1, "CalloutActivity");
				}
				else
				{
					showUnavailableAlert();
				}
			}
	    });
	}
	
	/**
	 * Wraps an uploaded file name in a centered img tag 200 pixels wide, with line breaks before
	 * and after. The src is the fixed uploads directory plus the name, so "a.png" gives a src
	 * ending in "/uploads/a.png".
	 */
	public String ImageURLEncoder(String image)
	{
		String url = "<br/><center><img width=\"200\" src=\"http://client.appvendor.example/wp-content/themes/canvas/client/uploadify/uploads/"+image+"\"/></center><br/>";
		return url;
	}
	
	void ParseData()
	{
		// The about JSON is read from the S_PREF file, not H_PREF. If nothing is stored, the empty
		// default makes the JSONObject constructor throw, and the catch shows a toast.
		SharedPreferences s_pref = getSharedPreferences(Constants.S_PREF, android.content.Context.MODE_PRIVATE);
		
		String result = s_pref.getString("about", "");
		try {
            JSONObject json = new JSONObject(result);
            // getJSONArray and getString throw on a missing key. Arrays filled before the failure
            // keep their values, so the attorneys can show while the practice areas stay empty.
            JSONArray attorney = json.getJSONArray("attorneys");
            attorneyLength = attorney.length();
            
            AttorneyNames = new String[attorneyLength];
            AttorneyImage = new String[attorneyLength];
            AttorneyBio = new String[attorneyLength];
            
            for (int i = 0; i < attorneyLength; i++) {
            	AttorneyNames[i] = attorney.getJSONObject(i).getString("name");
            	AttorneyImage[i] = attorney.getJSONObject(i).getString("image");
            	AttorneyBio[i] = attorney.getJSONObject(i).getString("bio");
            }
            JSONArray practice = json.getJSONArray("practice_areas");
            practiceLength = practice.length();
            practiceAreas = new String[practiceLength];
            practiceDescription = new String[practiceLength];
            practiceImage = new String[practiceLength];
            
            for (int i = 0; i < practiceLength; i++) {
            	practiceAreas[i] = practice.getJSONObject(i).getString("title");
            	practiceDescription[i] = practice.getJSONObject(i).getString("description");
            	practiceImage[i] = practice.getJSONObject(i).getString("image");
            }
            // Only the first element of the "about" array is used, taking its "app_about" text.
            about = json.getJSONArray("about").getJSONObject(0).getString("app_about");
            
        } catch (JSONException e) {
        	Toast.makeText(AboutActivity.this, "Could not parse data", Toast.LENGTH_SHORT).show();
        }
	}
	
	public void showUnavailableAlert()
	 {
	 	// The dialog is built on the parent, the hosting group, because this activity runs
	 	// embedded in an ActivityGroup.
	 	AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
	     builder.setMessage("We're sorry, this service is not available at this time.");
	     builder.setTitle("Temporarily Unavailable").setCancelable(false).setNegativeButton("Close",
	             new DialogInterface.OnClickListener() {
	                 public void onClick(DialogInterface dialog,
	                         int id) {
	                     dialog.dismiss();
	                 }
	             });
	     
	     AlertDialog alert = builder.create();
	     alert.show();
	 }
	
	/**
	 * Ignores convertView and inflates a fresh row for each position.
	 */
	private class ListAdapter extends ArrayAdapter<String> {
		Context c;
		private String[] items;
		public ListAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, R.layout.row, objects);
			items = objects;
			c = context;
		}

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.row, parent, false);
			TextView tv = (TextView) rowView.findViewById(R.id.text);
			tv.setText(items[position]);
			// Later checks override earlier ones. With one item, position 0 first gets the top
			// shape, then the bottom shape, and finally the fully rounded one. Middle rows keep
			// the layout's own background.
			if(position == 0){
				tv.setBackgroundResource(R.drawable.ic_graphic_round_top);
			}
			if (position == items.length - 1){
				tv.setBackgroundResource(R.drawable.ic_graphic_round_bottom);
			}
			if (items.length == 1){
				tv.setBackgroundResource(R.drawable.ic_graphic_round);
			}
			
			return rowView;
		}
	}
}
