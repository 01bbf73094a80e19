/*
 * Settings screen, built from R.xml.preferences, that also writes first-run defaults, sends the
 * user to pick a trigger word when none is set, plays the chosen alarm for testing and sells an
 * upgrade through in-app billing. onCreate writes the defaults before loading the preference
 * views. It starts SetTriggerWordActivity when the trigger word is empty and creates a
 * BillingService whose results arrive through the PurchaseObserver registered with
 * ResponseHandler. onResume enables the location preferences and hides the ad only when the
 * unlocked flag is true. The observer calls onResume again after a purchase state change so the
 * screen reflects it.
 */
package com.galvetro;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.admob.android.ads.AdManager;
import com.galvetro.billing.BillingService;
import com.galvetro.billing.Consts;
import com.galvetro.billing.PurchaseObserver;
import com.galvetro.billing.ResponseHandler;

public class ConfigActivity extends PreferenceActivity {

	public static final String PREFERENCE_KEY_ENABLED = "ENBLD";
	/**
	 * Holds the alarm name that AlarmResourceMapper turns into a sound, and AlarmActivity reads it
	 * too.
	 */
	public static final String PREFERENCE_KEY_ALARM = "LRM";
	private static final String PREFERENCE_KEY_ALARM_TEST = "test";
	public static final String PREFERENCE_KEY_UNLOCKED = "NLCKD";
	static final String PREFERENCE_KEY_TRIGGER_WORD_LOCATION = "TRWRDL";
	public static final String PREFERENCE_KEY_GPS_ENABLED = "TRWRDLNBLD";
	private static final String PREFERENCE_KEY_DONATE = "donate";
	public static final String DEFAULT_ALARM = "Alarm";
	/**
	 * AlarmActivity writes the music volume here before raising it, and reads it back to restore
	 * it.
	 */
	public static final String PREFERENCE_VOLUME = "initialvolume";
	static final String TRIGGER_WORD = FMFConstants.PREFERENCE_KEY_TRIGGER_WORD;

	private static String TAG = ConfigActivity.class.getName();
	/**
	 * Sent with SetTriggerWordActivity; onActivityResult does not check it.
	 */
	static final int REQUEST_CODE = 66;
	private Bundle args;
	/**
	 * The only dialog id that onCreateDialog accepts.
	 */
	protected static final int DIALOG_WHATSNEW = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Check and set a trigger word
		super.onCreate(savedInstanceState);

		setContentView(R.layout.config);
		// On first run this stores an empty trigger word, so the check below still treats the word
		// as unset and opens the picker.
		setDefaultValues(); // set software defaults. Hardware defaults are in
							// preferences.xml
		SharedPreferences p = getPreferences();
		String trigger = p.getString(TRIGGER_WORD, null);
		// Null and empty both count as unset.
		boolean triggerSet = trigger != null && !"".equals(trigger);
		if (!triggerSet) {
			Intent i = new Intent().setClass(this, SetTriggerWordActivity.class);
			startActivityForResult(i, REQUEST_CODE);
		}

		// Edit this line to test the banner. Comment out for production code!
		AdManager.setTestDevices(new String[] { "5C4CA9A4339" });
		mHandler = new Handler();
		// Must come before the listener setup here and the findPreference calls in onResume, which
		// find nothing until the preferences are loaded.
		addPreferencesFromResource(R.xml.preferences);
		// Get the other preferences
		setOnPreferenceClickListenerForAlarmtest(p);
		setOnPreferenceClickListenerForPurchase();
		// init in app billing
		mBillingService = new BillingService();
		mBillingService.setContext(this);

		// Register the observer to the ResponseHandler
		ResponseHandler.register(purchaseObserver);

		// On first use, restore earlier purchases and show what's new
		boolean hasBeenUsed = p.getBoolean("hasbeenused", false);
		// First launch only: restores earlier purchases and shows the what's-new dialog, then sets
		// the flag so this block is skipped afterwards.
		if (!hasBeenUsed) {
			mBillingService.restoreTransactions();
			showDialog(DIALOG_WHATSNEW);
			SharedPreferences.Editor e = p.edit();
			e.putBoolean("hasbeenused", true);
			e.commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A false default keeps the location preferences off and the ad shown until the flag is
		// stored as true.
		boolean unlocked = getPreferences().getBoolean(PREFERENCE_KEY_UNLOCKED, false);
		if (unlocked) {
			findPreference(PREFERENCE_KEY_GPS_ENABLED).setEnabled(true);
			findPreference(PREFERENCE_KEY_TRIGGER_WORD_LOCATION).setEnabled(true);
			findPreference(PREFERENCE_KEY_DONATE).setEnabled(false);
			setAdVisible(false);
		} else {
			findPreference(PREFERENCE_KEY_TRIGGER_WORD_LOCATION).setEnabled(false);
			findPreference(PREFERENCE_KEY_GPS_ENABLED).setEnabled(false);
			findPreference(PREFERENCE_KEY_DONATE).setEnabled(true);
			setAdVisible(true);
		}

		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();

			// An "upgrade" extra on the launching intent asks for the purchase at once, but only
			// where billing is supported.
			if (extras.getBoolean("upgrade")) {
				if (mBillingService.checkBillingSupported()) {
					mBillingService.requestPurchase("com.galvetro.gps", null);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Shown after any result, whatever the request and result codes are.
		Toast.makeText(this, getString(R.string.message_ready), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBillingService.unbind();
	}

	private BillingService mBillingService;

	private boolean mBillingSupported = false;
	/**
	 * Built at field initialisation, and its Handler attaches to the thread that constructs the
	 * activity, so callbacks are posted back to it.
	 */
	private PurchaseObserver purchaseObserver = new PurchaseObserver(this, new Handler()) {
		@Override
		public void onBillingSupported(boolean supported) {
			Log.d(TAG, "onBillingSupported");
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
				long purchaseTime, String developerPayload) {
			Log.d(TAG, "onPurchaseStateChange " + purchaseState + "," + itemId + "," + quantity + "," + purchaseTime + ","
					+ developerPayload);
			// Thanks the user only for PURCHASED. Every other state just refreshes the screen.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				Toast.makeText(ConfigActivity.this, "Thank you very much for your support. Enjoy the product!",
						Toast.LENGTH_LONG).show();
			}
			// Re-runs the enable/disable logic so a new unlocked flag shows at once.
			ConfigActivity.this.onResume();
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
			Log.d(TAG, "onRequestPurchaseResponse");

		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			Log.d(TAG, "onRestoreTransactionResponse " + request + "," + responseCode);
		}

	};

	private Handler mHandler;

	/**
	 * GONE takes the ad out of the layout, not just out of sight.
	 */
	private void setAdVisible(boolean visible) {
		View v = findViewById(R.id.ad);
		if (!visible) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ResponseHandler.register(purchaseObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.register(purchaseObserver);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id != DIALOG_WHATSNEW) {
			throw new RuntimeException("" + id);
		}
		final Dialog alert = new Dialog(this);
		alert.setTitle(getResources().getString(R.string.whatsnew));
		alert.setContentView(R.layout.whatsnew);
		Button okButton = (Button) alert.findViewById(R.id.whatsnewokbutton);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alert.dismiss();
			}

		});
		return alert;
	}

	/**
	 * All writes happen only when the trigger word is absent, so later launches leave stored
	 * values alone. Each inner value is written only if it is missing too.
	 */
	private void setDefaultValues() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = p.edit();

		String triggerword = p.getString(TRIGGER_WORD, null);
		if (triggerword == null) {
			editor.putString(TRIGGER_WORD, "");
			editor.putBoolean(PREFERENCE_KEY_ENABLED, true);

			String triggerwordLocation = p.getString(PREFERENCE_KEY_TRIGGER_WORD_LOCATION, null);
			if (triggerwordLocation == null) {
				// Stores the current time in milliseconds as text.
				editor.putString(PREFERENCE_KEY_TRIGGER_WORD_LOCATION, String.valueOf(System.currentTimeMillis()));
			}
			String alarm = p.getString(PREFERENCE_KEY_ALARM, null);
			if (alarm == null) {
				editor.putString(PREFERENCE_KEY_ALARM, DEFAULT_ALARM);
			}

			editor.commit();
		}
	}

	private void setOnPreferenceClickListenerForAlarmtest(final SharedPreferences p) {
		Preference prefTest = findPreference(PREFERENCE_KEY_ALARM_TEST);
		prefTest.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Falls back to DEFAULT_ALARM when no name is stored.
				int alarmResource = AlarmResourceMapper.getResourceForAlarm(p.getString(PREFERENCE_KEY_ALARM,
						DEFAULT_ALARM));
				// Each click builds a separate player that releases itself on completion, so
				// repeated taps overlap rather than restart.
				final MediaPlayer player = MediaPlayer.create(ConfigActivity.this, alarmResource);
				player.start();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						player.release();
					}
				});
				// Returning false leaves the default click handling in place.
				return false;
			}
		});
	}

	private void setOnPreferenceClickListenerForPurchase() {
		Preference prefPurchase = findPreference(PREFERENCE_KEY_DONATE);
		prefPurchase.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Only requests the upgrade item where billing is supported; otherwise the click
				// does nothing.
				if (mBillingService.checkBillingSupported()) {
					mBillingService.requestPurchase("com.galvetro.gps", null);
				}

				return false;
			}
		});
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

}
