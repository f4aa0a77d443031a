/*
 * Lists four contact actions, using details read from the home-data preferences. A row's position
 * picks its label, its icon and its action. Row 0 asks for confirmation and then opens the dialer,
 * row 1 opens an email chooser, row 2 opens Offices, and row 3 opens the website. Each row first
 * checks Constants.app_disabled.
 */
package com.garlaren.android.CherrySSD;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class ContactActivity extends ListActivity {
	/**
	 * items and icons are parallel, so a position indexes both arrays and the click handler's
	 * branch numbers.
	 */
	String[] items = { "Call My Lawyer", "Email Attorney", "Locate Office", "View Website"};
	int[] icons = { R.drawable.ic_graphic_phone, R.drawable.ic_graphic_email, R.drawable.ic_graphic_map, R.drawable.ic_graphic_website };
	private String firm, AppName, number, subject, url;
    private String[] emails;
    SharedPreferences pref;
    TextView firmName;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		
		firmName = (TextView)findViewById(R.id.firmname);
		
		pref = getSharedPreferences(Constants.H_PREF, android.content.Context.MODE_PRIVATE);
		number = pref.getString("phone_number", "");
		// EXTRA_EMAIL expects a String array, so the single stored address is wrapped in one.
		emails = new String[]{pref.getString("contact_email", "")};
		AppName = pref.getString("app_name", "");
		url = pref.getString("website", "");
		// For example, an app_name of "X" gives the subject "X Android Contact Form".
		subject = AppName+" Android Contact Form";
		
		firm = pref.getString("law_firm", "");
		firmName.setText(firm);
		
		ListAdapter a = new ListAdapter(ContactActivity.this, R.layout.contact_row, items);
		setListAdapter(a); 
	}

	public class ListAdapter extends ArrayAdapter<String> {
		String[] names;
		Context c;

		public ListAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
			c = context;
			names = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.contact_row, parent, false);
			LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.ll);
			if (position == 0) {
				ll.setBackgroundResource(R.drawable.ic_graphic_round_top);
			}
			// This uses the outer four-entry items array, so position 3 gets the bottom shape.
			if (position == items.length - 1) {
				ll.setBackgroundResource(R.drawable.ic_graphic_round_bottom);
			}
			ImageView iv = (ImageView) rowView.findViewById(R.id.icon);
			TextView tv = (TextView) rowView.findViewById(R.id.txt);
			tv.setText(names[position]);
			iv.setBackgroundResource(icons[position]);
			return rowView;
		}
	}


	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if(position == 0)
		{
			if(!Constants.app_disabled)
			{
				// The hosting group's context is used because this activity is embedded in
				// ContactGroup.
				AlertDialog.Builder builder = new AlertDialog.Builder(ContactActivity.this.getParent());
				builder.setMessage("Are You Sure you Want To Call "+firm+" ?");
				builder.setTitle("Call "+firm+"?").setCancelable(false).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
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
			else
			{
				showUnavailableAlert();
			}
				
		}
		else if(position == 1)
		{
			if(!Constants.app_disabled)
			{
				Intent i;
			    try {
				  // The message/rfc822 type narrows the chooser to apps that send email. A failure
				  // is caught and only printed.
				  i = new Intent(android.content.Intent.ACTION_SEND);
				  i.setType("message/rfc822");
				  i.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
				  i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				  startActivity(Intent.createChooser(i, "Send your email in:"));
			    } catch (Exception e3) {
			      e3.printStackTrace();
			    }
			}
			else
			{
				showUnavailableAlert();
			}
		}
		else if(position == 2)
		{
			if(!Constants.app_disabled)
			{
				// This starts Offices as a normal activity, not through ContactGroup, so it is not
				// added to that group's history.
				Intent i = new Intent(ContactActivity.this.getParent(), Offices.class);
				startActivity(i); 
			}
			else
			{
				showUnavailableAlert();
			}
				
		}
		else if(position == 3)
		{
			if(!Constants.app_disabled)
			{
				try {
					  // An empty or unusable website value can make startActivity throw, which the
					  // catch only prints.
					  Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					  startActivity(i);
				    } catch (Exception ex) {
				      ex.printStackTrace();
				 }
			}
			else
			{
				showUnavailableAlert();
			}
		}
	}
	
	private void call() {
		try
		 {
			 // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			 startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+number))); 
	     }
		 catch (Exception e) 
	     {
	       	 e.printStackTrace();
	         Toast.makeText(getApplicationContext(),"Call Failed",Toast.LENGTH_SHORT).show();
	     }
	}
	
	public void showUnavailableAlert()
	{
		// The hosting group is used as the dialog context, as in the call confirmation.
		AlertDialog.Builder builder = new AlertDialog.Builder(ContactActivity.this.getParent());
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
}
