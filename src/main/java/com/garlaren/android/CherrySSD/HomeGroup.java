package com.garlaren.android.CherrySSD;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

/**
 * Hosts the home flow as embedded activities. The static group lets children swap the visible view
 * and record history.
 */
public class HomeGroup extends ActivityGroup {
	public static HomeGroup group;
	private ArrayList<String> history;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		history = new ArrayList<String>();
		// group must be set before HomeActivity starts, because that activity's click handlers
		// reach the group through this field.
		group = this;

		View view = getLocalActivityManager().startActivity("HomeActivity",
				new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();

		// Each call appends to history, duplicates included. For example, opening Checklist twice
		// pushes "CalloutActivity" twice.
		replaceView(view, "HomeActivity");
	}

	// refreshes the view
	public void replaceView(View v, String activityID) {
		// add to history
		history.add(activityID);
		// replace view
		setContentView(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		
		// Results of activities launched from embedded children arrive at the group and are
		// forwarded to the current child. TAKE_PHOTO and TAKE_ALBUM assume that child is an
		// InsuranceActivity, and ACTIVITY_PHOTOS and ACTIVITY_RECORD_SOUND a FormActivity. Any
		// other cast fails. Results other than RESULT_OK are dropped.
		if(requestCode == Constants.TAKE_PHOTO)
		{
			if(resultCode==android.app.Activity.RESULT_OK)
			{
				Log.d("HomeGroup","OnactivityResult");
				InsuranceActivity activity =(InsuranceActivity) getLocalActivityManager().getCurrentActivity() ;	
				activity.onActivityResult(requestCode, resultCode, data);
			}
		
		}
		else if(requestCode == Constants.TAKE_ALBUM)
		{
			if(resultCode==android.app.Activity.RESULT_OK)
			{
				Log.d("HomeGroup","OnactivityResult");
				InsuranceActivity activity =(InsuranceActivity) getLocalActivityManager().getCurrentActivity() ;	
				activity.onActivityResult(requestCode, resultCode, data);
			}
		
		}
		else if(requestCode == Constants.ACTIVITY_PHOTOS)
		{
			if(resultCode == android.app.Activity.RESULT_OK)
			{
				Log.d("HomeGroup", "OnactivityResult");
				FormActivity activity = (FormActivity) getLocalActivityManager().getCurrentActivity();
				activity.onActivityResult(requestCode, resultCode,  data);				
			}
		}
		
		else if(requestCode == Constants.ACTIVITY_RECORD_SOUND)
		{
			if(resultCode == android.app.Activity.RESULT_OK)
			{
				Log.d("HomeGroup", "OnactivityResult");
				FormActivity activity = (FormActivity) getLocalActivityManager().getCurrentActivity();
				activity.onActivityResult(requestCode, resultCode,  data);				
			}
		}
	}

	/**
	 * goes back to the previous view in the history, or finishes when there is none
	 */
	public void back() {
		// Pops the current id and restarts the previous one with its own last intent. For example,
		// [Home, Callout, Form] becomes [Home, Callout] and shows Callout. When nothing is left,
		// the group finishes.
		if (history.size() > 0) {
			history.remove(history.size() - 1);
			if (history.size() > 0) {
				LocalActivityManager mgr = getLocalActivityManager();
				String lastActivityID = history.get(history.size() - 1);
				// getActivity returns the still-running embedded activity. CLEAR_TOP restarts it
				// from the intent it was last given.
				Window w = mgr.startActivity(lastActivityID, mgr.getActivity(lastActivityID).getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				setContentView(w.getDecorView());
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// This goes through the static field, so back acts on whichever group was created most
		// recently.
		group.back();
	}
	
	
	
	
}
