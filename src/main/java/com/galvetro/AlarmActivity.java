/*
 * Rings the chosen alarm sound at full music volume, with the screen woken and the keyguard
 * disabled, until the user presses Stop. onResume reads the alarm name from the default shared
 * preferences and maps it to a raw sound through AlarmResourceMapper. It saves the current music
 * volume when no player exists yet, then raises the volume and loops the sound. deactivateAlarm
 * runs from the Stop button or from onDestroy: it stops and frees the player and restores the
 * saved volume from the same preferences. The player field is the shared state, and null means no
 * alarm is ringing.
 */
package com.galvetro;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.admob.android.ads.AdManager;

public class AlarmActivity extends Activity {

	public static final String PREFERENCE_VIBRATE = "VIBRATE";
	private static String TAG = AlarmActivity.class.getName();
	/**
	 * Null while nothing rings. onResume creates it and deactivateAlarm releases and clears it, so
	 * this null check decides both whether the volume is saved and whether onDestroy must stop the
	 * alarm.
	 */
	MediaPlayer player;
	/**
	 * Each onResume replaces this with a newly acquired lock, and the next onPause releases it.
	 */
	PowerManager.WakeLock wakeLock;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm);
		Log.d("AlarmActivity", "onCreate ");
		// Edit this line to test the banner. Comment out for production code!
		AdManager.setTestDevices(new String[] { "52F1BD43A519FF9BECE342F45AB1D846" });

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences p = getPreferences();
		// ConfigActivity's defaults write this name on first run. Without it no sound can be
		// chosen, so the activity throws instead of ringing silently.
		String alarm = p.getString(ConfigActivity.PREFERENCE_KEY_ALARM, null);
		if (alarm == null) {
			throw new RuntimeException();
		}
		// An unknown name also throws here, from the mapper.
		int id = AlarmResourceMapper.getResourceForAlarm(alarm);

		Log.d("AlarmActivity", "constructing media player with id" + id);
		// Must run before the volume is raised to maximum, or deactivateAlarm would restore the
		// maximum; so only a new alarm saves it, not a resume while ringing.
		if (player == null) {
			saveInitialVolume();
		}
		// MediaPlayer.create returns null when it cannot prepare the resource, and this loop
		// retries until it gets a player.
		while (player == null) {
			player = MediaPlayer.create(this, id);
		}

		Button b = (Button) findViewById(R.id.stop);
		b.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Sound, volume and vibration are undone before the ThankU screen is started.
				deactivateAlarm();
				Intent i = new Intent().setClass(AlarmActivity.this, ThankU.class);
				startActivity(i);
			}
		});

		
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken. ON_AFTER_RELEASE keeps
		// it lit a little longer after onPause releases it.
		wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "My Tag");
		wakeLock.acquire();
		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock keyguardLock = km.newKeyguardLock("keyguard");
		keyguardLock.disableKeyguard();

		AudioManager a = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = a.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Flag 0 changes the level with no volume panel or feedback sound.
		a.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
		// Takes the phone out of silent or vibrate-only mode.
		a.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		boolean enableVibrate = p.getBoolean(PREFERENCE_VIBRATE, false);
		if (enableVibrate) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern is 500 ms off, 400 on, 300 off, 200 on and 100 off. Repeat index 0 loops
			// it from the start until deactivateAlarm cancels it.
			v.vibrate(new long[] { 500, 400, 300, 200, 100 }, 0);
		}

		player.setLooping(true);
		player.start();
	}

	/**
	 * Can run twice. A second call finds the player null and only restores the volume and cancels
	 * vibration again.
	 */
	private void deactivateAlarm() {
		Log.d(TAG, "deactivate alarm called");
		if (player != null) {
			player.stop();
			// Freed, so that a later resume makes a new player: a stopped one can't start again.
			player.release();
			player = null;
		}
		int originalVolume = getInitialVolume();
		AudioManager a = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		a.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
		Log.d(TAG, "original volume resutored to " + originalVolume);
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		// Vibration is cancelled only when the setting is on, the same case in which onResume
		// started it.
		boolean enableVibrate = p.getBoolean(PREFERENCE_VIBRATE, false);
		if (enableVibrate) {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			v.cancel();

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
		Log.d("AlarmActivity", "onPause. Wakelock released");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "ondestroy");
		// Destroyed while ringing (Back, or a rotation that makes a new screen): undo the alarm, or
		// its player would loop on with no Stop button.
		if (player != null) {
			deactivateAlarm();
		}
	}

	private void saveInitialVolume() {
		AudioManager a = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int volume = a.getStreamVolume(AudioManager.STREAM_MUSIC);
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = p.edit();
		editor.putInt(ConfigActivity.PREFERENCE_VOLUME, volume);
		editor.commit();
	}

	/**
	 * Returns the level saved by saveInitialVolume, for example 7 gives 7. The default -1 means
	 * nothing was saved, and then 0 is returned, so the music stream is left muted.
	 */
	private int getInitialVolume() {
		SharedPreferences preferences = getPreferences();
		int originalVolume = preferences.getInt(ConfigActivity.PREFERENCE_VOLUME, -1);
		if (originalVolume == -1) {
			Log.w(TAG, "original volume NOT set, what happened?");
			originalVolume = 0;
		}
		return originalVolume;
	}

	private SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

}
