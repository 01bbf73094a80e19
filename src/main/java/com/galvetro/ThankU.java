package com.galvetro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ThankU extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.thanku);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A screen recreated for the same visit (a rotation) finds its own count already stored,
		// so it shows and stores the same count again.
		final int numberOfTimes = prefs.getInt("numberoftimes", 1) - (savedInstanceState == null ? 0 : 1);
		TextView times = (TextView) findViewById(R.id.numberoftimes);
		times.setText(String.valueOf(numberOfTimes));

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("numberoftimes",  numberOfTimes + 1);
		editor.commit();

		Button facebookButton = (Button)findViewById(R.id.facebookButton);
		facebookButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent().setClass(ThankU.this, FBShareActivity.class);
				i.putExtra("numberoftimes", numberOfTimes);
				startActivity(i);
			}
		});

		boolean unlocked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(ConfigActivity.PREFERENCE_KEY_UNLOCKED, false);

		findViewById(R.id.upgrade).setEnabled(!unlocked);
		findViewById(R.id.upgrade).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent().setClass(ThankU.this, ConfigActivity.class);
				i.putExtra("upgrade", true);
				startActivity(i);

			}
		});

		View rateButton = findViewById(R.id.rateMe);
		rateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW) 
				.setData(Uri.parse("market://details?id=com.galvetro"));
				startActivity(goToMarket); 

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean unlocked  = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(ConfigActivity.PREFERENCE_KEY_UNLOCKED, false);
		if (unlocked)
		{
			setAdVisible(false);
		} else {
			setAdVisible(true);
		}

	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {    
			Log.d(getClass().getName(), "back button pressed");
			Intent i = new Intent().setClass(this, ConfigActivity.class);
			startActivity(i);
		} 
		return super.onKeyDown(keyCode, event); 

	}

	/**
	 * Shows or hides the advertisement.
	 * @param visible - Advertisement is shown if TRUE
	 */
	private void setAdVisible(boolean visible) {
		View adView = findViewById(R.id.thankuad);
		if(!visible){
			adView.setVisibility(View.GONE);
		}else{
			adView.setVisibility(View.VISIBLE);
		}
	}

}
