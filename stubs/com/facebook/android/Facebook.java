package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's sign-in and feed dialog, a sign-in service that is not rebuilt
 * here: authorize signs in at once, and dialog logs the post it is given; both then report
 * completion.
 */
public class Facebook {

	private static final String TAG = "Facebook";
	private final String appId;

	public Facebook(String appId) {
		this.appId = appId;
	}

	/**
	 * Completes at once with an empty Bundle, where the SDK first shows its sign-in to the user.
	 */
	public void authorize(Activity activity, DialogListener listener) {
		Log.i(TAG, "authorized app " + appId);
		listener.onComplete(new Bundle());
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Log.i(TAG, action + ": " + parameters.getString("message") + " " + parameters.getString("link") + " "
				+ parameters.getString("picture"));
		listener.onComplete(new Bundle());
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
