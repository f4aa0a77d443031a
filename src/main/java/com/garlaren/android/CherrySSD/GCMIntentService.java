package com.garlaren.android.CherrySSD;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives what Google Cloud Messaging delivers to this app. A message is kept in Constant until
 * HomeActivity shows it.
 */
public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		super(Constant.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: " + registrationId);
		Constant.registrationId = registrationId;
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered: " + registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Constant.NotiTitle = intent.getStringExtra("title");
		Constant.NotiMsg = intent.getStringExtra("message");
		Constant.NotiType = intent.getStringExtra("type");
		Constant.NotiUrl = intent.getStringExtra("url");
		Constant.notificationReceived = true;
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}
}
