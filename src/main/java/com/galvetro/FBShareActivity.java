/*
 * Posts to the user's Facebook feed how many times a muted phone was found, logging in first when
 * needed. onCreate takes the count from the "numberoftimes" extra, defaulting to 1. If the
 * fb-authorized preference is false, it runs the authorize flow, stores the flag on success and
 * then posts; otherwise it posts at once. The feed dialog returns to ConfigActivity on completion,
 * and onActivityResult hands results to the Facebook object so login can finish.
 */
package com.galvetro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class FBShareActivity extends Activity {
	/**
	 * One instance serves authorize, the feed dialog and authorizeCallback, so login state carries
	 * over between them.
	 */
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	public static final String FB_AUTHORIZED = "fb-authorized";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int numberOfTimes = getIntent().getIntExtra("numberoftimes", 1);
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		// Once this code stores true, later runs skip login and go straight to the feed dialog.
		boolean authorized = p.getBoolean(FB_AUTHORIZED, false);
		if (!authorized) {
			facebook.authorize(this, new Facebook.DialogListener() {

				@Override
				public void onComplete(Bundle values) {
					// save to preferences
					SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(FBShareActivity.this);
					SharedPreferences.Editor e = p.edit();
					e.putBoolean(FB_AUTHORIZED, true);
					e.commit();
					// Posts only after the flag is saved.
					publishToFacebookFeed(numberOfTimes);
				}

				@Override
				public void onFacebookError(FacebookError error) {
					Toast.makeText(FBShareActivity.this,
							"Error on Facebook integration" + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
				}

				@Override
				public void onError(DialogError e) {
					Toast.makeText(FBShareActivity.this, "Error on Facebook integration" + e.getLocalizedMessage(),
							Toast.LENGTH_LONG).show();
				}

				@Override
				public void onCancel() {
					Toast.makeText(FBShareActivity.this, "You canceled. That is okay! :-)", Toast.LENGTH_LONG).show();
				}
			});
		} else {
			publishToFacebookFeed(numberOfTimes);
		}

	}

	private void publishToFacebookFeed(final int numberOfTimes) {
		Bundle b = new Bundle();
		// "message" - The user's answer to the prompt.
		// "link" - A link to associate with the prompt.
		// "picture" - A link to a thumbnail to display with the prompt

		b.putString("message", "I have found my muted phone " + numberOfTimes + " time(s) using this Android app");
		b.putString("link", "https://market.android.com/details?id=com.galvetro&feature=search_result");
		b.putString("picture",
				"https://ssl.gstatic.com/android/market/com.galvetro/hi-256-4-1ba787b5bfde82d6f08611557ce815c39638f379");

		facebook.dialog(FBShareActivity.this, "feed", b, new Facebook.DialogListener() {

			@Override
			public void onComplete(Bundle values) {
				// Only completion leaves for the settings screen. Errors and cancel leave this
				// activity showing.
				Intent i = new Intent().setClass(FBShareActivity.this, ConfigActivity.class);
				startActivity(i);

			}

			@Override
			public void onFacebookError(FacebookError error) {
			}

			@Override
			public void onError(DialogError e) {

			}

			@Override
			public void onCancel() {
			}
		}

		);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The authorize flow can return through an activity result, and this callback completes
		// it.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
}
