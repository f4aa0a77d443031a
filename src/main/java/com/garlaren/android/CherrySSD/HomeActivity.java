/*
 * Builds the home screen that runs embedded in HomeGroup, whose static group field it uses to show
 * other screens in its place. In onCreate it reads server-supplied settings from the "HOME_DATA"
 * preferences into string fields, loads the header image, registers for GCM when a network is up,
 * and wires each button. Buttons either dial a number, open a map search or chat page in another
 * app, toggle the camera torch, or start a child screen through the group's LocalActivityManager
 * and then call replaceView so HomeGroup.back can return. onResume opens the camera and onPause
 * releases it, and the flashlight handler works only on the camera, params and isOn state those
 * two methods leave behind.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ImageLoader.ImageLoader;
import com.google.android.gcm.GCMRegistrar;

import java.io.File;

/**
 * Dialogs are built on getParent(), the HomeGroup that hosts this activity, rather than on the
 * activity itself.
 */
public class HomeActivity extends Activity {
	Button			callnow,call,hospital,checklist,accident,evaluation,expense,flashlight,insurance,spanish_button,live_chat,disclaimer;
	/**
	 * Null while paused or when Camera.open failed; the flashlight button does nothing in that
	 * case.
	 */
	private Camera	camera;
	private boolean	isOn	= false;
	/**
	 * Parameters read once when the camera opens and changed in place by each flashlight toggle
	 * before being sent back with setParameters.
	 */
	private Camera.Parameters	params;
	private ImageView	top;
	private LocationManager		locationManager;
	private String				provider;
	/**
	 * Filled once in onCreate, so button handlers see the preference values as they were when the
	 * screen was created.
	 */
	String app_name,law_firm,spanish_enabled,chat_enabled,live_chat_code,about,accident_checklist,spanish,phone_number,case_evaluation_email,accident_center_email,contact_email,website,url,_disclaimer;
	ImageLoader imageLoader;
	SharedPreferences	prefs;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// Every value below is read as a string, and a missing key becomes "".
		prefs = getSharedPreferences("HOME_DATA", MODE_PRIVATE);
		Constants.packageName = getPackageName();
		top = (ImageView) findViewById(R.id.top);
		imageLoader = new ImageLoader(this);

		// The stored "maingraphic" file name is appended to a fixed upload folder URL; with no
		// stored value the name "top" is used.
		imageLoader.DisplayImage("http://client.example/wp-content/themes/canvas/client/uploadify/uploads/"+prefs.getString("maingraphic", "top"), top);
		
		// check GCM
		if (isOnline()) {
			try {
				InitiateGCM();
			} catch (UnsupportedOperationException e) {
				// this device cannot use GCM, so it gets no push messages
				Log.w("GCM", "GCM unavailable", e);
			}
		} else {
			// With no connection GCM setup is skipped entirely for this creation of the screen,
			// and only a toast is shown.
			showaleart();
		}
		
		// preferences data
		app_name = prefs.getString("app_name", "");
		law_firm = prefs.getString("law_firm", "");
		spanish_enabled = prefs.getString("spanish_enabled", "");
		chat_enabled = prefs.getString("chat_enabled", "");
		live_chat_code = prefs.getString("live_chat_code", "");
		about = prefs.getString("about", "");
		accident_checklist = prefs.getString("accident_checklist", "");
		_disclaimer = prefs.getString("disclaimer", "");
		spanish = prefs.getString("spanish", "");
		phone_number = prefs.getString("phone_number", "");
		case_evaluation_email = prefs.getString("case_evaluation_email", "");
		accident_center_email =prefs.getString("accident_center_email", "");
		contact_email =prefs.getString("contact_email", "");
		website =prefs.getString("website", "");

		

		callnow = (Button) findViewById(R.id.callnow);
		call = (Button) findViewById(R.id.call);
		hospital = (Button) findViewById(R.id.hospital);
		checklist = (Button) findViewById(R.id.checklist);
		accident = (Button) findViewById(R.id.accident);
		live_chat = (Button) findViewById(R.id.chat);
		evaluation = (Button) findViewById(R.id.evaluation);
		expense = (Button) findViewById(R.id.expense);
		flashlight = (Button) findViewById(R.id.flashlight);
		insurance = (Button) findViewById(R.id.insurance);
		spanish_button=(Button) findViewById(R.id.spanish);
		disclaimer=(Button) findViewById(R.id.disclaimer);

		// Only the value "0" hides the button; a missing key gives "" and leaves it visible.
		if (spanish_enabled.equalsIgnoreCase("0"))
		{
			spanish_button.setVisibility(View.GONE);
		}
		if (chat_enabled.equalsIgnoreCase("0"))
		{
			live_chat.setVisibility(View.GONE);
		}		
		callnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Six buttons check this flag: call now, checklist, accident, evaluation, expense
				// and disclaimer. The 911, hospital, chat, flashlight, insurance and Spanish
				// buttons work regardless.
				if(!Constants.app_disabled)
				{
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setMessage("Are You Sure You Want To Call "+law_firm+"?");
				builder.setTitle("Call "+law_firm+"?").setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("Call", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Runs only after the user confirms, so a mistaken tap never reaches the
						// dialer.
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
		});
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setMessage("Are You Sure You Want To Call 911?");
				builder.setTitle("Call 911?").setCancelable(false).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("Call", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// ACTION_DIAL opens the dialer with the number filled in; the user
							// still has to press call there.
							startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:911")));
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Call Failed", Toast.LENGTH_SHORT).show();
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		hospital.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				// Passing true limits the choice to enabled providers, so this is null when
				// location services are off.
				provider = locationManager.getBestProvider(criteria, true);
				// no provider is enabled when location services are off
				Location location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
				Double	mylat;
				Double	mylong;
				if (location != null) {
					mylat= location.getLatitude();
					mylong = location.getLongitude();
				} 
				else 
				{
					mylat = 0.0;
					mylong = 0.0;
					Toast.makeText(HomeActivity.this, "Provider Unavailable", Toast.LENGTH_LONG).show();
				}
				// A fix at 40.5, -3.25 gives "geo:40.5,-3.25?q=hospital"; with no fix the search
				// is centred on "geo:0.0,0.0".
				try {
					startActivity(new Intent(android.content.Intent.ACTION_VIEW, //nearby hospitals
							Uri.parse("geo:" + mylat + "," + mylong + "?q=hospital")));
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		checklist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Constants.app_disabled)
				{
					Intent checklist = new Intent(HomeActivity.this, CalloutActivity.class);
					checklist.putExtra("title", "Tip Checklist");
					checklist.putExtra("tab", 0);
					checklist.putExtra("apidata", accident_checklist);
					// The id passed here is the key HomeGroup stores in its history and looks up
					// again in back(). The checklist, Spanish and disclaimer buttons all use
					// "CalloutActivity" and differ only in the extras.
					View view = HomeGroup.group.getLocalActivityManager().startActivity("CalloutActivity",checklist.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
					HomeGroup.group.replaceView(view,"CalloutActivity");
				}
				else
				{
					showUnavailableAlert();
				}

			
				
			}
		});
		accident.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Constants.app_disabled)
				{
					Intent intent = new Intent(HomeActivity.this,FormActivity.class);
					// The address goes to the form screen as an extra; an empty string is passed
					// on if the preference was never set.
					intent.putExtra("email", accident_center_email);
					System.out.println(accident_center_email);
					View view = HomeGroup.group.getLocalActivityManager()
						.startActivity("FormActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						HomeGroup.group.replaceView(view,"FormActivity");
				}
				else
				{
					showUnavailableAlert();
				}
			}
		});
		// live chat
		live_chat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The stored chat code is appended unencoded as the websiteid query value.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://messenger.ngageics.com/chat/MobileChat.aspx?websiteid="+live_chat_code))); // ngage live chat
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		evaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Constants.app_disabled)
				{
					Intent intent = new Intent(HomeActivity.this,EvaluationActivity.class);
					intent.putExtra("email", case_evaluation_email);
					View view = HomeGroup.group.getLocalActivityManager()
						.startActivity("EvaluationActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						HomeGroup.group.replaceView(view,"EvaluationActivity");
				}
				else
				{
					showUnavailableAlert();
				}
			}
		});
		expense.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(!Constants.app_disabled)
				{
					Intent intent = new Intent(HomeActivity.this, ExpenseActivity.class);
					// The expense screen receives the case evaluation address, the same one the
					// evaluation button sends.
					intent.putExtra("email", case_evaluation_email);
					View view = HomeGroup.group.getLocalActivityManager().startActivity("ExpenseActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
					HomeGroup.group.replaceView(view, "ExpenseActivity");
				}
				
				else
				{
					showUnavailableAlert();
				}
			}
		});
		flashlight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without this check a tap before onResume opened the camera, or after opening
				// failed, would throw a NullPointerException.
				if (camera != null) {
					if (isOn) {
						isOn = false;
						params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					else {
						isOn = true;
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					}
					// The new flash mode takes effect only once the changed parameters are applied
					// to the camera.
					camera.setParameters(params);
				}
			}
		});
		insurance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				try {
					Log.d("Insurance", "Insurance Clicked");
					Intent intent = new Intent(HomeActivity.this, InsuranceActivity.class);
					View view = HomeGroup.group.getLocalActivityManager()
						.startActivity("InsuranceActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
						HomeGroup.group.replaceView(view, "InsuranceActivity");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// spanish
		spanish_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
							Intent accidentIntent = new Intent(HomeActivity.this, CalloutActivity.class);
							// Carries the stored Spanish text under the same keys the checklist
							// and disclaimer screens use.
							accidentIntent.putExtra("apidata", spanish );
							accidentIntent.putExtra("title", "Spanish");
							accidentIntent.putExtra("tab", 0);
							View view = HomeGroup.group.getLocalActivityManager().startActivity("CalloutActivity", accidentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
							HomeGroup.group.replaceView(view, "CalloutActivity");
				
			}
		});
		// disclaimer button
		disclaimer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Constants.app_disabled)
				{
					Intent disclaimerintent = new Intent(HomeActivity.this, CalloutActivity.class);
					disclaimerintent.putExtra("title", "Disclaimer");
					disclaimerintent.putExtra("tab", 0);
					disclaimerintent.putExtra("apidata", _disclaimer);
					View view = HomeGroup.group.getLocalActivityManager().startActivity("CalloutActivity", disclaimerintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
					HomeGroup.group.replaceView(view, "CalloutActivity");
				}
				else
				{
					showUnavailableAlert();
				}
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Releasing in onPause frees the camera for other apps and turns the torch off. Nulling it
		// makes onResume open it again.
		if (camera != null) {
			camera.release();
			camera = null;
			isOn = false;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Only opens the camera when onPause has released it or no earlier attempt succeeded.
		if (camera == null) {	
			try {
					// Camera.open() with no argument opens the first back-facing camera and
					// returns null when the device has none.
					camera = Camera.open();
			} catch (RuntimeException e) {
				// camera is in use or cannot be opened
				e.printStackTrace();
				camera = null;
			}
			// no back-facing camera on this device
			if (camera != null) {
					// Read only on a successful open so later toggles start from the current
					// camera settings.
					params = camera.getParameters();					
			}
		}
	}

	public boolean isOnline() 
	{
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // True only when an active network exists and reports itself connected;
	    // getActiveNetworkInfo returns null when there is none.
	    if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
	    return true;
	    }        
	    return false;
	}
	public void showaleart()
	{
		
		Toast.makeText(this, "Google Cloud Messaging faced a connectivity problem", 1000).show();
	}
	/**
	 * Shared by every button that checks Constants.app_disabled, so the message is the same for
	 * all of them.
	 */
	public void showUnavailableAlert(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		 builder.setMessage("We're sorry, this service is not available at this time.");
		 builder.setTitle("Temporarily Unavailable")
         .setCancelable(false)	
         .setNegativeButton("Close",
                 new DialogInterface.OnClickListener() {
                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                          dialog.dismiss();
                     }
                 });
AlertDialog alert = builder.create();
alert.show();
	}
	
	private void call() {
		try {
			// An empty stored number gives "tel:" and opens the dialer with no number filled in.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_number)));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Call Failed", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onDestroy() {
		// Lets the GCM library release what it holds for this context before the activity is torn
		// down.
		GCMRegistrar.onDestroy(this);
		super.onDestroy();
	}

	/*
	 * Google Cloud Messaging
	 */
	public void InitiateGCM() {
		// checkDevice throws the UnsupportedOperationException that onCreate catches when the
		// device cannot use GCM.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		final String regId = GCMRegistrar.getRegistrationId(this);
		Log.d("GCM", "regId : " + regId);
		// An empty id means no registration is stored yet; register only starts the request, and
		// the id arrives later rather than being returned here.
		if (regId.equals("")) // not registered yet
		{
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");// GCM sender id
		} else {
			Log.v("", "Already registered: " + regId);			
		}
		// A notification that arrived before this screen was created is shown once GCM setup has
		// run.
		if (Constant.notificationReceived) { // notification
			onNotification();
		}
	}
	public void onNotification() {
		// Cleared before showing the alert so the same notification is not shown again on a later
		// onCreate.
		Constant.notificationReceived = false;
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired. The lock lets go
		// after ten seconds, and ON_AFTER_RELEASE keeps the screen lit briefly after that.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "");
		// The timeout releases the lock automatically, so it never has to be released by hand.
		wl.acquire(10 * 1000);
		AlertDialog.Builder mAlert = new AlertDialog.Builder(getParent());
		mAlert.setCancelable(true);
		// Title and message are whatever the notification stored in the static Constant fields.
		mAlert.setTitle(Constant.NotiTitle);
		mAlert.setMessage(Constant.NotiMsg);

		mAlert.setPositiveButton("Close", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mAlert.show();
	}
	File getimageFile() {
		// Points at a fixed file in the root of external storage, so every call names the same
		// file.
		return new File(Environment.getExternalStorageDirectory(), "PIMG.jpg");
	}
}
