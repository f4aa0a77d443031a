/*
 * Loading screen that refreshes the app's content before opening MainActivity. When a network is
 * connected, the Download task fetches four JSON responses in turn. On success, ParseData stores
 * the fields of the first home object in HOME_DATA, sets the shared Constants.app_disabled flag
 * and saves all four raw responses in SOCIAL_DATA. When offline, or when a fetch throws, it falls
 * back to the SOCIAL_DATA copies if all four are non-empty; otherwise it shows a notice whose
 * Close button finishes this screen.
 */
package com.garlaren.android.CherrySSD;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.garlaren.android.restclient.RequestMethod;
import com.garlaren.android.restclient.RestClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	/**
	 * home receives the parsed home fields; social receives the raw responses that CheckLocalData
	 * and SocialActivity read back.
	 */
	SharedPreferences home, social;
	Bitmap bitmap;
	Uri imageUri;
	/**
	 * The background task fills these and onPostExecute reads them on the main thread; the empty
	 * defaults are also what a failed download leaves behind.
	 */
	private String home_response = "", social_response = "",
			about_response = "", location_response = "";
	private ProgressBar pb;
	private ImageView loading;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		pb = (ProgressBar) findViewById(R.id.progressBar1);
		loading = (ImageView) findViewById(R.id.imageView1);
		System.out.println("Splash onCreate");

		this.home = getSharedPreferences("HOME_DATA", MODE_PRIVATE);
		this.social = getSharedPreferences("SOCIAL_DATA", MODE_PRIVATE);

		if (isOnline()) {
			new Download().execute();
		} else {
			Toast.makeText(this, "Could not download latest data",
					1000).show();
			if (CheckLocalData()) {
				GotoActivity();
			} else {
				showaleart();
			}
		}
	}

	/**
	 * Any result from MainActivity, whatever its code, finishes the splash.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("Splash onActivityResult");
		finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void GotoActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivityForResult(intent, 0);
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null NetworkInfo, meaning no active network, returns false before any of the other
		// checks run.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Offline data counts as usable only when all four keys are non-empty, so one missing response
	 * sends the user to the alert instead.
	 */
	public boolean CheckLocalData() {
		SharedPreferences myPrefs = getSharedPreferences("SOCIAL_DATA",
				MODE_PRIVATE);
		String home = myPrefs.getString("home", "");
		String location = myPrefs.getString("location", "");
		String social = myPrefs.getString("social", "");
		String about = myPrefs.getString("about", "");

		return ((!home.contentEquals("")) && (!location.contentEquals(""))
				&& (!social.contentEquals("")) && (!about.contentEquals("")));
	}

	public void showaleart() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Please connect to the internet for the latest information.");
		builder.setTitle(R.string.app_name).setCancelable(false)
				.setNegativeButton("Close",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								finish();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Parses jsonData as an array and uses only its first object. Each getString throws if its key
	 * is absent, which skips both commits, so one missing field leaves HOME_DATA and SOCIAL_DATA
	 * unchanged, though app_disabled may already have been updated.
	 */
	public void ParseData(String jsonData) {

		try {
			JSONObject home_list = new JSONArray(jsonData).getJSONObject(0);

			SharedPreferences.Editor editor = home.edit();
			editor.putString("app_name", home_list.getString("app_name"));
			editor.putString("law_firm", home_list.getString("law_firm"));
			editor.putString("spanish_enabled",
					home_list.getString("spanish_enabled"));
			editor.putString("chat_enabled",
					home_list.getString("chat_enabled"));
			editor.putString("live_chat_code",
					home_list.getString("live_chat_code"));
			editor.putString("about", home_list.getString("about"));
			editor.putString("disable_app", home_list.getString("disable_app"));
			// Only "0" leaves the app enabled; any other value, such as "1" or "", disables the
			// social links.
			if (home_list.getString("disable_app").equalsIgnoreCase("0"))
				Constants.app_disabled = false;
			else
				Constants.app_disabled = true;
			editor.putString("accident_checklist",
					home_list.getString("accident_checklist"));
			editor.putString("disclaimer", home_list.getString("disclaimer"));
			editor.putString("spanish", home_list.getString("spanish"));

			editor.putString("maingraphic", home_list.getString("maingraphic"));
			editor.putString("phone_number",
					home_list.getString("phone_number"));
			editor.putString("case_evaluation_email",
					home_list.getString("case_evaluation_email"));
			editor.putString("accident_center_email",
					home_list.getString("accident_center_email"));
			editor.putString("contact_email",
					home_list.getString("contact_email"));
			editor.putString("website", home_list.getString("website"));
			editor.commit();

			// Saving Other Data
			editor = social.edit();
			// Raw responses are saved only after every home field has parsed, so the next offline
			// start through CheckLocalData sees a set that passed this parse.
			editor.putString("home", home_response);
			editor.putString("social", social_response);
			editor.putString("about", about_response);
			editor.putString("location", location_response);
			editor.commit();

		} catch (JSONException e) {
			Toast.makeText(this, "Invalid Data", 1000).show();
			e.printStackTrace();
		}
	}

	public class Download extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts at 1, so the task counts as failed unless every request finishes without
		 * throwing.
		 */
		int error = 1;
		String errorMessage = "";

		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		protected Void doInBackground(Void... params) {
			RestClient client0 = new RestClient(
					"http://content.appserver.example/api/requests.php?id=61&type=home");
			RestClient client1 = new RestClient(
					"http://content.appserver.example/api/requests.php?id=61&type=social");
			RestClient client2 = new RestClient(
					"http://content.appserver.example/api/requests.php?id=61&type=about");
			RestClient client3 = new RestClient(
					"http://content.appserver.example/api/requests.php?id=61&type=locations");

			// Requests run one after another on the background thread; an exception from any of
			// them clears all four responses, so no partial set is kept.
			try {
				client0.execute(RequestMethod.GET);
				// Only the first client's error message is kept, and onPostExecute treats a null
				// message as failure even when error is 0.
				this.errorMessage = client0.getErrorMessage();
				home_response = client0.getResponse();
				client1.execute(RequestMethod.GET);
				social_response = client1.getResponse();
				client2.execute(RequestMethod.GET);
				about_response = client2.getResponse();
				client3.execute(RequestMethod.GET);
				location_response = client3.getResponse();
				this.error = 0;
			} catch (Exception e) {
				this.error = 1;
				home_response = "";
				social_response = "";
				about_response = "";
				location_response = "";
			}
			return null;
		}

		/**
		 * Runs on the main thread after doInBackground. On the success path, GotoActivity runs
		 * whether or not ParseData accepted the data.
		 */
		protected void onPostExecute(Void b) {
			pb.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			if (this.error == 0 && this.errorMessage != null) {
				System.out.println("Error 0 = " + this.errorMessage);
				ParseData(home_response);
				GotoActivity();
			} else {
				System.out.println("ErrorMessage = " + this.errorMessage);
				Toast.makeText(SplashActivity.this,
						"Could not download latest data", 1000)
						.show();
				if (CheckLocalData()) {
					GotoActivity();
				} else {
					showaleart();
				}
			}
			super.onPostExecute(b);
		}
	}
}
