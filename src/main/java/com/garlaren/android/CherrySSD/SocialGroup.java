/*
 * Hosts SocialActivity as an embedded child window and keeps a stack of child activity ids, so
 * Back can step to the previous child or close the group. onCreate starts the first child and
 * records it through replaceView. The static group field points at the most recently created
 * instance, and onBackPressed routes through it.
 */
package com.garlaren.android.CherrySSD;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class SocialGroup extends ActivityGroup {
	public static SocialGroup group;
	/**
	 * Ids in the order their views were shown; the last element is the visible child.
	 */
	private ArrayList<String> history;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		history = new ArrayList<String>();
		group = this;
		Intent intent = new Intent(this,
				SocialActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = getLocalActivityManager().startActivity(
				"SocialActivity", intent);
		View view = window.getDecorView();
		replaceView(view, "SocialActivity");
	}

	public void replaceView(View v, final String activityID) {
		history.add(activityID);
		setContentView(v);
	}

	/**
	 * Example: with only "SocialActivity" recorded, back removes it, finds the list empty and
	 * finishes the group.
	 */
	public void back() {
		if (history.size() > 0) {
			history.remove(history.size() - 1);
			if (history.size() > 0) {
				LocalActivityManager manager = getLocalActivityManager();
				String lastActivityID = history.get(history.size() - 1);
				Intent lastIntent = manager
						.getActivity(lastActivityID)
						.getIntent()
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window newWindow = manager.startActivity(lastActivityID,
						lastIntent);
				setContentView(newWindow.getDecorView());
			} else {
				finish();
			}
		} else
			finish();
	}

	public void onBackPressed() {
		group.back();
	}
}
