/*
 * Shows up to twelve social-link buttons, each with a caption, built from a JSON array saved under
 * the "social" key of the SOCIAL_DATA preferences. onCreate binds the twelve button and text
 * views. ParseJSONData then fills the name, title and URL arrays and sets each button's icon and
 * caption, and ViewAdjuster hides the buttons past the parsed count. A tap opens that entry's URL
 * with an ACTION_VIEW intent, unless the shared Constants.app_disabled flag is set, in which case
 * a notice is shown instead. Parsing must come after view binding because it writes into those
 * views.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;

public class SocialActivity extends Activity {
	private ImageButton[] socialButton;
	private TextView[] socialText;
	/**
	 * Number of entries parsed; it stays 0 when the stored data is empty or the array text does
	 * not parse, and then every button is hidden.
	 */
	private int length = 0;
	/**
	 * These three arrays run in parallel, indexed by entry position and sized to the JSON array
	 * length; they stay null until ParseJSONData gets past its empty-data check.
	 */
	private String[] social_name;
	private String[] social_title;
	private String[] social_url;
	
	/**
	 * View ids in display order; index i of buttons and index i of texts form one slot, so both
	 * lists must stay twelve long to match the fixed bound used in onCreate and ViewAdjuster.
	 */
	private int[] buttons = {R.id.social1, R.id.social2, R.id.social3,
			R.id.social4, R.id.social5, R.id.social6, R.id.social7,
			R.id.social8, R.id.social9, R.id.social10, R.id.social11,
			R.id.social12};
	private int[] texts = {R.id.socialtext1, R.id.socialtext2, R.id.socialtext3,
			R.id.socialtext4, R.id.socialtext5, R.id.socialtext6,
			R.id.socialtext7, R.id.socialtext8, R.id.socialtext9,
			R.id.socialtext10, R.id.socialtext11, R.id.socialtext12};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social);

		socialButton = new ImageButton[12];
		socialText = new TextView[12];

		// Binds slot i's button and caption together, so entry i of the JSON data lands in the
		// same slot.
		for (int i = 0; i < 12; i++) {
			socialButton[i] = (ImageButton) findViewById(buttons[i]);
			socialText[i] = (TextView) findViewById(texts[i]);
		}

		// Order matters: parsing writes icons and captions into the views bound above, and
		// ViewAdjuster needs the length that parsing sets.
		ParseJSONData();
		ViewAdjuster(length);

		// Each listener reads social_url and the static flag at click time, so a change to the
		// flag made after this screen opens still applies. Buttons at index length or above are
		// hidden, so the UI does not reach their listeners.
		socialButton[0].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[0]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[1].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[1]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[2].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[2]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[3].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[3]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[4].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[4]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[5].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[5]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[6].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[6]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[7].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[7]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[8].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[8]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[9].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[9]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[10].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[10]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

		socialButton[11].setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!Constants.app_disabled){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(social_url[11]));
					startActivity(intent);
				} else {
					showUnavailableAlert();
				}
			}
		});

	}

	/**
	 * Maps a social_type value to its icon, ignoring case; for example "YouTube" gives
	 * social_icon_youtube and "googleplus" gives social_icon_google.
	 */
	public int getImage(final String name) {
		if (name.equalsIgnoreCase("facebook")) {
			return R.drawable.social_icon_facebook;
		} else if (name.equalsIgnoreCase("twitter")) {
			return R.drawable.social_icon_twitter;
		} else if (name.equalsIgnoreCase("myspace")) {
			return R.drawable.social_icon_myspace;
		} else if (name.equalsIgnoreCase("linkedin")) {
			return R.drawable.social_icon_linkedin;
		} else if (name.equalsIgnoreCase("yelp")) {
			return R.drawable.social_icon_yelp;
		} else if (name.equalsIgnoreCase("youtube")) {
			return R.drawable.social_icon_youtube;
		} else if (name.equalsIgnoreCase("blog")) {
			return R.drawable.social_icon_blog;
		} else if (name.equalsIgnoreCase("flickr")) {
			return R.drawable.social_icon_flickr;
		} else if (name.equalsIgnoreCase("googleplus")) {
			return R.drawable.social_icon_google;
		} else if (name.equalsIgnoreCase("picasa")) {
			return R.drawable.social_icon_picasa;
		} else if (name.equalsIgnoreCase("rss")) {
			return R.drawable.rss;
		} else if (name.equalsIgnoreCase("other")) {
			return R.drawable.social_icon_other;
		}

		// Any unlisted type yields 0, which setBackgroundResource takes as removing the
		// background.
		return 0;
	}

	/**
	 * Hides buttons from index length up to 11; with length 3, buttons 3 through 11 are set GONE.
	 * Only the buttons are hidden; the caption views are left as they are.
	 */
	void ViewAdjuster(int length) {
		for (int i = length; i < 12; i++) {
			socialButton[i].setVisibility(View.GONE);
		}
	}

	void ParseJSONData() {
		SharedPreferences myPrefs = getSharedPreferences("SOCIAL_DATA", MODE_PRIVATE);
		String myPref_data = myPrefs.getString("social", "");

		// An empty string means nothing has been saved yet; length stays 0, so ViewAdjuster later
		// hides all twelve buttons.
		if (myPref_data.length() == 0) {
			Toast.makeText(this, "Invalid Data", Toast.LENGTH_SHORT).show();
		} else {
			try {
				JSONArray jsonarray = new JSONArray(myPref_data);
				// length is set only after the array text parses, so a malformed array leaves it
				// at 0 and the catch loop below does not run.
				length = jsonarray.length();

				social_name = new String[length];
				social_title = new String[length];
				social_url = new String[length];

				// getString throws when a key is absent, so an entry missing social_url ends the
				// loop after that entry's name and title were already stored.
				for (int i = 0; i < length; i++) {
					social_name[i] = jsonarray.getJSONObject(i).getString(
							"social_type");
					social_title[i] = jsonarray.getJSONObject(i).getString(
							"social_title");
					social_url[i] = jsonarray.getJSONObject(i).getString(
							"social_url");

					socialButton[i].setBackgroundResource(getImage(social_name[i]));
					socialText[i].setText(social_title[i]);
				}
			} catch (JSONException e) {
				// only the entries before the faulty one get a button
				while (length > 0 && social_url[length - 1] == null) {
					// Example: five entries where the third lacks social_url leave social_url as
					// [u0, u1, null, null, null], so length drops from 5 to 2.
					length--;
				}
				Toast.makeText(this, "Could not parse data",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Builds the dialog on getParent(), the activity hosting this one, which is the group when
	 * SocialGroup's LocalActivityManager starts this screen. Because the dialog cannot be
	 * cancelled, its Close button is the only way to dismiss it.
	 */
	public void showUnavailableAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setMessage("We're sorry, this service is not available at this time.");
		builder.setTitle("Temporarily Unavailable").setCancelable(
				false).setNegativeButton("Close",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();

	}
}
